package com.ibm.ima.security.authentication;

import com.ibm.ima.security.IMASecurityObject;

/**
 * Defines the behaviour required for authentication management - determining
 * whether a user is authenticated.
 */
public interface IMAAuthenticationManager extends IMASecurityObject {
	
	/**
	 * Copyright information.
	 */
	public static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$

	/**
	 * Determines whether the specified user is authenticated.
	 * 
	 * @param userName - the name of the user to check.
	 * @return <code>true</code> if the user is authenticated, otherwise
	 * <code>false</code>.
	 * @throws SecurityException if any error occurs.
	 */
	boolean userHasAuthentication(String userName) throws SecurityException;
}
