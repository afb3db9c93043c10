package com.ibm.ima.security.authentication;

import com.ibm.ima.security.BaseIMASecurityObject;

/**
 * Base implementation for <code>IMAAuthenticationManager</code> implementations. 
 * Provides the basic functionality which can be overridden, if necessary. 
 * 
 * Defines <code>init()</code>, <code>reset()</code> and <code>destroy()</code>
 * as final; these delegate to protected methods which derived classes can
 * override to change the initialisation/reset/destruction logic.
 */
public abstract class BaseIMAAuthenticationManager extends BaseIMASecurityObject implements
		IMAAuthenticationManager {

	/**
	 * Copyright information.
	 */
	private static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$

	/**
	 * Default constructor.
	 */
	public BaseIMAAuthenticationManager() {

	}

	/**
	 * Initialises the authentication manager.
	 * 
	 * @throws SecurityException if any error occur. 
	 */
	public final void init() throws SecurityException {
		// Final, so every init goes through initialiseAuthenticationManager. Subclasses customise
		// behaviour there, not here.
		initialiseAuthenticationManager();
	}
	
	/**
	 * Resets the authentication manager. Clears any cached authentication mapping
	 * information, and then reloads the authentication information. 
	 * 
	 * @throws SecurityException if any error occur.
	 */
	public final void reset() throws SecurityException {
		resetAuthenticationManager();
	}
		
	/**
	 * Destroys the authentication manager. 
	 * 
	 * @throws SecurityException if any error occur.
	 */
	public final void destroy() throws SecurityException {
		destroyAuthenticationManager();
	}
	
	/**
	 * Determines whether the specified user is authenticated.
	 * 
	 * The base implementation always returns <code>false</code>.
	 * 
	 * @param userName - the name of the user to check.
	 * @return <code>true</code> if the user is authenticated, otherwise
	 * <code>false</code>.
	 * @throws SecurityException if any error occurs.
	 */
	public boolean userHasAuthentication(String userName) throws SecurityException {

		// Denies everyone by default, so a subclass that does not override this authenticates no
		// user.
		return false;
	}
	
	/**
	 * Initialises the authentication manager. 
	 * 
	 * By default this involves just loading the authentication information.
	 * Override this method if you need to perform additional initialisation
	 * for your authentication manager.
	 * 
	 * @throws SecurityException if any error occur. 
	 */
	protected void initialiseAuthenticationManager() throws SecurityException {
		// Only loads data. Nothing is cleared first, so a first init relies on the manager
		// starting empty.
		loadAuthenticationInfo();
	}
	
	/**
	 * Resets the authentication manager. Clears any cached authentication mapping
	 * information, and then reloads the authentication information. 
	 * 
	 * Override <code>resetAuthenticationInfo()</code> to clear cached authentication
	 * information, and <code>loadAuthenticationInfo()</code> to initialise.
	 * 
	 * @throws SecurityException if any error occur.
	 */
	protected void resetAuthenticationManager() throws SecurityException {
		// Clearing has to come before loading. In the other order the freshly loaded information
		// would be wiped at once.
		resetAuthenticationInfo();
		loadAuthenticationInfo();
	}
		
	/**
	 * Destroys the authentication manager.
	 * 
	 * @throws SecurityException if any error occur.
	 */
	protected void destroyAuthenticationManager() throws SecurityException {
		// Destruction only clears the cached information and never reloads it. Both hooks are
		// no-ops in this class, so by default the whole lifecycle does nothing.
		resetAuthenticationInfo();
	}
	
	/**
	 * Resets the authentication information. 
	 * 
	 * This is the place to place any code to clear authentication information -
	 * it is called by <code>resetAuthenticationManager()</code> prior to 
	 * reloading authentication information.
	 */
	protected void resetAuthenticationInfo() {

	}
	
	/**
	 * Loads the authentication information.
	 * 
	 * @throws SecurityException if a problem occurs loading the authentication information.
	 */
	protected void loadAuthenticationInfo() throws SecurityException {
		
	}
}
