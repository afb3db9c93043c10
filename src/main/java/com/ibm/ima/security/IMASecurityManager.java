package com.ibm.ima.security;

import com.ibm.ima.security.authentication.IMAAuthenticationManager;
import com.ibm.ima.security.authorization.IMAAuthorizationManager;
import com.ibm.ima.security.authorization.IMAUser;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Defines the behaviour expected of a class that provides the security 
 * management capabilities - authentication and authorization - for web clients.
 */
public interface IMASecurityManager extends IMASecurityObject {
	
	/**
	 * Copyright information.
	 */
	public static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$
	
	/**
	 * Initialises the security manager.
	 * 
	 * @param conf - the <code>javax.servlet.ServletConfig</code> for this
	 * 			  <code>javax.servlet.Servlet</code>
	 * @throws SecurityException if an error occurs.
	 */
	void init(ServletConfig conf) throws SecurityException;
	
	/**
	 * Determines if the security manager is enabled.
	 * 
	 * @return <code>true</code> if security is enabled, otherwise 
	 * <code>false</code>.
	 */
	boolean isSecurityEnabled();

	/**
	 * Determines whether authentication is enabled.
	 * 
	 * @return <code>true</code> if authentication is enabled, otherwise
	 * <code>false</code>.
	 */
	boolean isAuthenticationEnabled();
	
	/**
	 * Determines whether authorization is enabled.
	 * 
	 * @return <code>true</code> if authorization is enabled, otherwise
	 * <code>false</code>.
	 */
	boolean isAuthorizationEnabled();

	/**
	 * Determines whether reloading is enabled.
	 * 
	 * @return <code>true</code> if reloading is enabled, otherwise
	 * <code>false</code>.
	 */	
	boolean isReloadingEnabled();
	
	/**
	 * Determines if the security manager has changed since it was last initialised.
	 * 
	 * @return <code>true</code> if the security manager has changed, otherwise
	 * <code>false</code>.
	 */
	boolean isModified();

	/**
	 * Retrieves the <code>IMAAuthenticationManager</code> used to perform 
	 * authentication of users. 
	 * 
	 * @return The <code>IMAAuthenticationManager</code> used to perform 
	 * authentication of users if one has been created and authentication is
	 * enabled, otherwise <code>null</code>. Can be <code>null</code> even if
	 * authentication is enabled.
	 * @throws SecurityException if an authentication manager cannot be retrieved.
	 */
	IMAAuthenticationManager getAuthenticationManager() throws SecurityException;
	
	/**
	 * Retrieves the <code>IMAAuthorizationManager</code> used to perform 
	 * authorization of users. 
	 * 
	 * @return The <code>IMAAuthorizationManager</code> used to perform 
	 * authorization of users if one has been created and authorization is
	 * enabled, otherwise <code>null</code>. Can be <code>null</code> even if
	 * authorization is enabled.
	 * @throws SecurityException if an authorization manager cannot be retrieved.
	 */		
	IMAAuthorizationManager getAuthorizationManager() throws SecurityException;
		
	/**
	 * Handles the situation where resource authorization failed for the specified 
	 * <code>HttpServletRequest</code> and <code>HttpServletResponse</code>.
	 * 
	 * @param request - The <code>HttpServletRequest</code> whose authorisation
	 * failed.
	 * @param response - The <code>HttpServletResponse</code> to the 
	 * <code>HttpServletRequest</code>.
	 * @throws SecurityException if any errors occur.
	 */
	void resourceAuthorizationFailed(HttpServletRequest request, HttpServletResponse response) throws SecurityException;

	/**
	 * Handles the situation where resource authorization succeeded for the specified 
	 * <code>HttpServletRequest</code> and <code>HttpServletResponse</code>.
	 * 
	 * @param request - The <code>HttpServletRequest</code> whose authorisation
	 * succeeded.
	 * @param response - The <code>HttpServletResponse</code> to the 
	 * <code>HttpServletRequest</code>.
	 * @throws SecurityException if any errors occur.
	 */
	void resourceAuthorizationSuccess(HttpServletRequest request, HttpServletResponse response) throws SecurityException;

	/**
	 * Initialises the user which has just logged on.
	 * 
	 * @param name - the name of the user which has just logged on.
	 * @throws SecurityException if any errors occur.
	 */
	void userLoggedOn(String name) throws SecurityException;
	
	/**
	 * Logs out the specified user.
	 * 
	 * @param name - the name of the user to log out.
	 * @throws SecurityException if any errors occur.
	 */
	void userLoggedOff(String name) throws SecurityException;
	
	/**
	 * Retrieves the <code>IMAUser</code> with the specified name. 
	 * 
	 * @param userName the required user name.
	 * @return The <code>IMAUser</code> with the specified name. Must not 
	 * be <code>null</code>.
	 * @throws SecurityException if the user has not yet been logged in at the time
	 * this method is called.
	 */
	IMAUser getUser(String userName) throws SecurityException;
}
