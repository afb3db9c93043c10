package com.ibm.ima.security.definitions;

/**
 * These constants are used by the IMA Security Manager.
 */
public interface IMASecurityConstants {

	static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	// Servlet init parameters
	public static final String INIT_ENABLE_SECURITY_MANAGER = "enableSecurityManager";
	/**
	 * These values must match the param-name entries of the servlet in the deployment descriptor.
	 */
	public static final String INIT_ENABLE_SECURITY_MANAGER_RELOADING = "enableSecurityManagerReloading";
	public static final String INIT_SECURITY_MANAGER_RELOAD_INTERVAL = "securityManagerReloadInterval";

	public static final String INIT_RESOURCE_AUTHORIZATION_FAILED_PAGE = "resourceAuthorizationFailedPage";

	// Session attributes
	// The ATTR_SECURITY_MANAGER is set in the HTTPSession object.
	public static final String ATTR_SECURITY_MANAGER = "IMA_SECURITY_MANAGER";
	/**
	 * Changing a value changes the session attribute key, so anything still reading the old key
	 * gets null.
	 */
	public static final String ATTR_USER_NAME = "USER_NAME";

}
