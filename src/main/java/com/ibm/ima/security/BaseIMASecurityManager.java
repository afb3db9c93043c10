package com.ibm.ima.security;

import com.ibm.ima.security.authentication.IMAAuthenticationManager;
import com.ibm.ima.security.authorization.IMAAuthorizationManager;
import com.ibm.ima.security.authorization.IMAGroup;
import com.ibm.ima.security.authorization.IMAUser;
import com.ibm.ima.security.definitions.IMASecurityConstants;
import com.ibm.ima.security.resources.Messages;
import com.ibm.websphere.security.UserRegistry;
import com.ibm.websphere.security.WSSecurityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * Base implementation of <code>IMASecurityManager</code> interface.
 * 
 * Defines <code>init(ServletConfig)</code>, <code>init()</code>,
 * <code>reset()</code> and <code>destroy()</code> as final; these delegate to
 * protected methods which derived classes can override to change the
 * initialisation/reset/destruction logic.
 */
public abstract class BaseIMASecurityManager extends BaseIMASecurityObject implements IMASecurityManager {
	
	/**
	 * Copyright information
	 */
	private static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$

	/**
	 * Flag to determine if the security manager is enabled.
	 */
	private boolean securityEnabled = true;  
	
	/**
	 * <code>IMAAuthenticationManager</code> used by the security manager. May be
	 * <code>null</code>.
	 */
	private IMAAuthenticationManager authenticationManager = null;
	
	/**
	 * <code>IMAAuthorizationManager</code> used by the security manager. May be
	 * <code>null</code>.
	 */
	private IMAAuthorizationManager authorizationManager = null;
	
	/**
	 * The page to forward to when authorization fails.
	 */
	private String resourceAuthorizationFailedPage = null;
	
	/**
	 * Flag to determine if authentication is enabled.
	 */
	private boolean authenticationEnabled = false;  
	
	/**
	 * Flag to determine if authorization is enabled.
	 */
	private boolean authorizationEnabled = false;  
	/**
	 * Flag to determine if reloading is enabled.
	 */
	private boolean reloadingEnabled = false;
	
	/**
	 * Flag to determine if the security manager has been initialised. 
	 */
	private boolean initialized = false;
	
	/**
	 * Flag to determine if the security manager has been destroyed. 
	 */
	private boolean destroyed = false;
	
	/**
	 * Map of the <code>IMAUsers</code> that have been logged on. The key is the 
	 * user name.
	 */
	private Map users = new HashMap();

	/**
	 * The <code>ServletContext</code> giving access to the configuration information 
	 * for the security manager. 
	 */
	private ServletContext context;

	/**
	 * Default constructor.
	 */
	public BaseIMASecurityManager() {

	}
	
	/**
	 * Creates an instance of the authentication manager used to check user 
	 * authentication. 
	 * 
	 * @return the authentication manager. Must not be <code>null</code>.
	 * @throws SecurityException if any error occurs.
	 */
	public abstract IMAAuthenticationManager createAuthenticationManager() throws SecurityException; 

	/**
	 * Creates an instance of the authorization manager used to check user 
	 * authorization. 
	 * 
	 * @return the authorization manager. Must not be <code>null</code>.
	 * @throws SecurityException if any error occurs.
	 */
	public abstract IMAAuthorizationManager createAuthorizationManager() throws SecurityException;
	
	/**
	 * Determines if the security manager has changed since it was last initialised.
	 * 
	 * @return <code>true</code> if the security manager has changed, otherwise
	 * <code>false</code>.
	 */
	public abstract boolean isModified();
	
	/**
	 * Initialises the security manager.
	 * 
	 * Creates an instance of the authentication and authorization managers if
	 * these are enabled.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	public final void init() throws SecurityException {

		// The enable flags must be set by the subclass before this runs; both default to false, so
		// otherwise no manager is created.
		if (isSecurityEnabled()) {
			if (isAuthenticationEnabled()) {
				authenticationManager = createAuthenticationManager();
			}
			if (isAuthorizationEnabled()) {
				authorizationManager = createAuthorizationManager();
			}
			// Relies on the create methods returning non-null for enabled managers, because the
			// managers' init() is called on them without a null check.
			initialiseSecurityManager();
		}
	}
	
	/**
	 * Initialises the security manager.
	 * 
	 * @param conf - the <code>javax.servlet.ServletConfig</code> for this
	 * <code>javax.servlet.Servlet</code>
	 * @throws SecurityException if an error occurs.
	 */
	public final void init(ServletConfig conf) throws SecurityException {
						
		if (conf != null) {			

			// check if security is enabled in the server
			if (!WSSecurityHelper.isServerSecurityEnabled()) {
				// Server-level security off overrides every init parameter: the manager stays
				// disabled, no config is read and init() creates no managers.
				securityEnabled = false;
				
			} else {
				
				// get the ServletContext
				this.context = conf.getServletContext(); 
										
				// determine if the security manager is enabled
				String enableSecurityManager = getConfigProperty(IMASecurityConstants.INIT_ENABLE_SECURITY_MANAGER);
				// Only the literal "false", in any case, disables the manager; a missing or other
				// value leaves it enabled.
				if (enableSecurityManager != null && enableSecurityManager.equalsIgnoreCase("false")) {  //$NON-NLS-1$
					securityEnabled = false;
				}

				// get the resource authorization failed page
				this.resourceAuthorizationFailedPage =
					getConfigProperty(IMASecurityConstants.INIT_RESOURCE_AUTHORIZATION_FAILED_PAGE);
				
				// check if reloading is required
			    String sReloadingEnabled = getConfigProperty(IMASecurityConstants.INIT_ENABLE_SECURITY_MANAGER_RELOADING);
			    // Reloading is opt-in: it is on only for "true" in any case; missing or other
			    // values leave it off.
			    if (sReloadingEnabled != null && sReloadingEnabled.equalsIgnoreCase("true")) {
			    	 reloadingEnabled = true;
			    	}
			}
		}
		
		// Runs even when conf is null, in which case only the defaults and any flags already set
		// by a subclass apply.
		init();
	}

	/**
	 * Destroys the security manager.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	public final void destroy() throws SecurityException {
		destroySecurityManager();
	}

	/**
	 * Resets the security manager.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	public final void reset() throws SecurityException {
		resetSecurityManager();
	}
	
	/**
	 * Determines whether the security manager functionality is enabled.
	 * 
	 * @return <code>true</code> if the security manager functionality is enabled, otherwise <code>false</code>.
	 */
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	/**
	 * Determines whether authentication is enabled.
	 * 
	 * @return <code>true</code> if authentication is enabled, otherwise
	 * <code>false</code>.
	 */
	public final boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}

	/**
	 * Determines whether reloading is enabled.
	 * 
	 * @return <code>true</code> if reloading is enabled, otherwise
	 * <code>false</code>.
	 */
	public final boolean isReloadingEnabled() {
		return reloadingEnabled;
	}
	/**
	 * Returns the <code>IMAUser</code> for the specified user. 
	 * 
	 * @param userName - the required user name.
	 * @return The <code>IMAUser</code> for the specified user name. Must not be
	 * <code>null</code>. If the user does not exist, a 
	 * <code>SecurityException</code> is thrown.
	 * @throws SecurityException if an error occurs retrieving the user.
	 */
	public final IMAUser getUser(String userName) throws SecurityException {
		
		IMAUser user = (IMAUser) users.get(userName);
		if (user == null) {
			String exceptionMsg = Messages.getString("BaseIMASecurityManager.NoSuchUser", userName);   //$NON-NLS-1$
			throw new SecurityException(exceptionMsg);
		}
		
		return user;		
	}

	/**
	 * Creates and caches the <code>IMAUser</code> for the user which has just
	 * logged on.
	 * 
	 * @param userName - the name of the user which has just logged on.
	 * @throws SecurityException if any errors occur initialising the user.
	 * @see com.ibm.ima.security.authorization.IMAGroup
	 * @see com.ibm.ima.security.authorization.IMAUser
	 */
	public void userLoggedOn(String userName) throws SecurityException {
		
		// Users are cached only while authorization is enabled, so with it disabled getUser always
		// throws.
		if (isAuthorizationEnabled()) {
					
			// get the names of the groups that the user is a member of
			List groupsForUser = getGroupsForUser(userName);
			
			// Registry entries for which the authorization manager has no IMAGroup are dropped, so
			// groups may be shorter than groupsForUser or empty.
			List groups = getGroups(getGroupNames(groupsForUser));
				
			// create the user
			IMAUser user = new IMAUser(userName, groups);
			
			// cache the user info
			users.put(userName, user);
			
			if (groupsForUser.isEmpty()) {
				throw new SecurityException("You are not a member of any groups in the user repository."); //$NON-NLS-1$
			}
			
			if (groups.isEmpty()) {
				throw new SecurityException("You are not a member of any FTM groups."); //$NON-NLS-1$
			}	
		}

	}
	
	/**
	 * Logs out the specified user.
	 * 
	 * @param userName - the name of the user to log out.
	 */
	public void userLoggedOff(String userName) throws SecurityException {
	
		// Mirrors userLoggedOn: only authorization mode caches users. Removing a name that is not
		// cached does nothing.
		if (isAuthorizationEnabled()) {
				
			// remove the user info
			users.remove(userName);
		}
		
	}
	
	/**
	 * Returns a list of the names of the groups that the user is a member of.
	 * 
	 * @param userName - the name of the user to retrieve the group information for.
	 * @return a list of the names of the groups that the user is a member of.
	 * @throws SecurityException if any errors occur retrieving the group names.
	 */
	protected List getGroupsForUser(String userName) throws SecurityException {
		
		UserRegistry userReg = null;
		List groupsForUser = null;
		
		try {
			// The registry is looked up through JNDI on every call, so each logon pays for a fresh
			// lookup.
			Context ic = new InitialContext();
			Object objRef = ic.lookup("UserRegistry");  //$NON-NLS-1$
			userReg = (UserRegistry) PortableRemoteObject.narrow(objRef, UserRegistry.class);
			
		} catch (NamingException ne) {
			// Only the message of the naming failure is carried into the SecurityException; the
			// stack trace goes to standard error.
			ne.printStackTrace();
			String exceptionMsg = Messages.getString("BaseIMASecurityManager.getGroupsForUser.NamingException", ne.getMessage());  //$NON-NLS-1$
			throw new SecurityException(exceptionMsg);
		}
		
		try {
			// get the names of the groups this user is in
			groupsForUser = userReg.getGroupsForUser(userName);
		
		} catch (Exception e) {
			e.printStackTrace();
			String exceptionMsg = Messages.getString("BaseIMASecurityManager.getGroupsForUser.Exception", new Object[] {userName, e.getMessage()});   //$NON-NLS-1$
			throw new SecurityException(exceptionMsg);
		}
		
		return groupsForUser;
	}
	
	/**
	 * Returns a list of the names of the groups that the user is a member of.
	 * 
	 * @param groupsForUser - a <code>List</code> containing all of the <code>String</code> group entries returned by 
	 * <code>com.ibm.websphere.security.UserRegistry.getGroupsForUser(name)</code>.
	 * @return a list of the names of the groups that the user is a member of.
	 */
	private List getGroupNames(List groupsForUser) {
		
		List groupNames = new ArrayList();
		
		if (groupsForUser != null) {
			Iterator iter = groupsForUser.iterator();
			while (iter.hasNext()) {
				groupNames.add(getGroupName((String) iter.next()));
			}
		}
		
		return groupNames;
	}
	
	/**
	 * Returns a list of <code>IMAGroup</code> instances corresponding to the
	 * groups that the user is a member of.
	 * 
	 * @param groupNames - the names of the groups that the user is a member of.
	 * @return a list of <code>IMAGroup</code> instances corresponding to the 
	 * groups that the user is a member of.
	 * @see IMAGroup
	 */
	private List getGroups(List groupNames) {
		
		List groups = new ArrayList();
		
		if (groupNames != null) {
			
			Iterator iter = groupNames.iterator();
			String groupName = null;
			while (iter.hasNext()) {	
				groupName = (String) iter.next();
				// Needs authorizationManager to be non-null, which holds only once authorization
				// is enabled and the manager has been created by init() or
				// getAuthorizationManager().
				IMAGroup group = authorizationManager.getGroup(groupName);
				// A name unknown to the authorization manager is skipped rather than failing the
				// whole lookup.
				if (group != null) {
					groups.add(group);
				}
			}
		}
		
		return groups;
		
	}
	
	/**
	 * Returns the short name - e.g. <b>Administrators</b> - of the group given
	 * in the format <i>DOMAIN\Administrators</i>, where <b>DOMAIN</b> is the
	 * domain, and <b>Administrators</b> is the name of the group. Entries without
	 * a backslash are returned unchanged.
	 * 
	 * @param groupForUser
	 * @return the short name of the specified group, or <code>null</code> if
	 * <code>groupForUser</code> is <code>null</code>.
	 */
	protected String getGroupName(String groupForUser) {
		
		String group = null;
		
		if (groupForUser != null) {
			
			// take everything after the first backslash
			int pos = groupForUser.indexOf('\\');
			if (pos != -1) {
				group = groupForUser.substring(pos + 1);
			} else {
				group = groupForUser;
			}
		}

		return group;
	}
	
	/**
	 * Reloads the groups of all users cached by the security manager, looking
	 * them up again by name in the authorization manager.
	 * 
	 * @throws SecurityException if an error occurs reloading the user info.
	 */
	protected void reloadUserInfo() throws SecurityException {
		
		// Changing a user's groups through setGroups does not alter the map's structure, so
		// iterating the values while doing this is allowed.
		Iterator iter = users.values().iterator();
		IMAUser user = null;
		List oldGroups = null;
		
		while (iter.hasNext()) {	
			user = (IMAUser) iter.next();
					
			oldGroups = user.getGroups();
			// A user with a null group list is left unchanged.
			if (oldGroups != null) {
				Iterator iter2 = oldGroups.iterator();
				IMAGroup oldGroup = null;
				// Groups are rebuilt from the names the user already held, not from the registry.
				// A group deleted on reset is dropped for good, and a membership added in the
				// registry only appears after the next logon.
				List groupNames = new ArrayList();
				while (iter2.hasNext()) {
					oldGroup = (IMAGroup) iter2.next();
					groupNames.add(oldGroup.getName());
				}
				
				user.setGroups(getGroups(groupNames));
			}
			
		}
	}
	
	/**
	 * Sets the value of the flag to determine whether authentication is
	 * enabled. 
	 * 
	 * @param enabled - <code>true</code> to enable authentication,
	 * otherwise <code>false</code>.
	 */
	protected final void setAuthenticationEnabled(boolean enabled) {
		this.authenticationEnabled = enabled;
	}
	
	/**
	 * Determines whether authorization is enabled.
	 * 
	 * @return <code>true</code> if authorization is enabled, otherwise
	 * <code>false</code>.
	 */
	public final boolean isAuthorizationEnabled() {
		return authorizationEnabled;
	}

	/**
	 * Sets the value of the flag to determine whether authorization is
	 * enabled. 
	 * 
	 * @param enabled - <code>true</code> to enable authorization,
	 * otherwise <code>false</code>.
	 */
	protected final void setAuthorizationEnabled(boolean enabled) {
		this.authorizationEnabled = enabled;
	}
	
	/**
	 * Returns the URL of the page to display when authorization fails, and 
	 * <code>null</code> if none is specified. 
	 * 
	 * @return the URL of the page to display when authorization fails. Can be
	 * <code>null</code>.
	 */
	protected String getResourceAuthorizationFailedPage() {
		return resourceAuthorizationFailedPage;
	}
	
	/**
	 * Initialises the security manager. 
	 * 
	 * The authentication and authorization managers are initialised if these have been 
	 * enabled.
	 */
	protected void initialiseSecurityManager() {
		
		// Only the first successful call initialises the managers. If a manager's init() throws,
		// initialized stays false and a later call retries.
		if (!initialized) {
			if (isAuthenticationEnabled()) {
				authenticationManager.init();
			}
			if (isAuthorizationEnabled()) {
				authorizationManager.init();
			}
		}
		
		initialized = true;		
	}
	
	/**
	 * Resets the security manager.
	 * 
	 * The authentication and authorization managers are reset if these have been 
	 * enabled, and the cached user information is reloaded.
	 * 
	 * @throws SecurityException if any errors occur trying to reset the security manager.
	 */
	protected void resetSecurityManager() throws SecurityException {
		
		if (isSecurityEnabled()) {
			// The managers are reset before reloadUserInfo so that group lookups see the reloaded
			// authorization data.
			if (isAuthenticationEnabled()) {
				authenticationManager.reset();
			}
			if (isAuthorizationEnabled()) {
				authorizationManager.reset();
			}
			
			// refresh the groups held by all cached users
			reloadUserInfo();
		}
	
	}
	
	/**
	 * Destroys the security manager.
	 * 
	 * The authentication and authorization managers are destroyed if these have been 
	 * enabled.
	 * 
	 * @throws SecurityException if any errors occur trying to destroy the security manager.
	 */
	protected void destroySecurityManager() throws SecurityException {

		// Only the first call tears down the managers. The null checks cover managers that were
		// never created, for example when the manager was disabled at init time.
		if (!destroyed) {		
			if (isAuthenticationEnabled() && (authenticationManager != null))  {
				authenticationManager.destroy();
			}
			if (isAuthorizationEnabled() && (authorizationManager != null)) {
				authorizationManager.destroy();
			}
		}		
		
		destroyed = true;
	}
	
	/**
	 * Returns the <code>IMAAuthenticationManager</code> used to perform 
	 * authentication of users.
	 * 
	 * @return The <code>IMAAuthenticationManager</code> used to perform 
	 * authentication of users if one has been created and authentication is
	 * enabled, otherwise <code>null</code>. Can be <code>null</code> even if
	 * authentication is enabled.
	 * 
	 * @throws SecurityException if any errors occur trying to retrieve the authentication manager.
	 */
	public final IMAAuthenticationManager getAuthenticationManager() throws SecurityException {
		
		// A manager created lazily here does not have init() called on it by this method.
		if ((authenticationManager == null) && (isSecurityEnabled()) && (isAuthenticationEnabled())) {
			authenticationManager = createAuthenticationManager();
		}
		return authenticationManager;
	}
	
	/**
	 * Returns the <code>IMAAuthorizationManager</code> used to perform 
	 * authorization of users. 
	 * 
	 * @return The <code>IMAAuthorizationManager</code> used to perform 
	 * authorization of users if one has been created and authorization is
	 * enabled, otherwise <code>null</code>. Can be <code>null</code> even if
	 * authorization is enabled.
	 * 
	 * @throws SecurityException if any errors occur trying to retrieve the authorization manager.
	 */		
	public final IMAAuthorizationManager getAuthorizationManager() throws SecurityException {
		
		if ((authorizationManager == null) && (isSecurityEnabled())&& (isAuthorizationEnabled())) {
			authorizationManager = createAuthorizationManager();
		}
		return authorizationManager;
	}
	
	/**
	 * Retrieve the value for the specified product specific configuration
	 * property.
	 * 
	 * @param propertyName - the name of the property to retrieve.
	 * @return the value of the specified product specific configuration
	 * property.
	 */
	protected String getConfigProperty(String propertyName) {
		// Throws NullPointerException while context is unset, that is before init(ServletConfig),
		// or when that call got a null conf or server security was off.
		return context.getInitParameter(propertyName);
	}
}
