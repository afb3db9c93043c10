/*
 * Stand-in for the application server's security helper, with the one member this library
 * calls: the server's global security switch.
 */
package com.ibm.websphere.security;

/**
 * Tells whether the server's global security is on.
 */
public class WSSecurityHelper {

	/**
	 * Determines whether the server's global security is on: it is, unless the system property
	 * <code>serverSecurityEnabled</code> is "false".
	 *
	 * @return <code>true</code> if server security is on, otherwise <code>false</code>.
	 */
	public static boolean isServerSecurityEnabled() {
		return !"false".equalsIgnoreCase(System.getProperty("serverSecurityEnabled"));
	}
}
