package com.ibm.ima.security.authorization;

import com.ibm.ima.security.BaseIMASecurityObject;
import com.ibm.ima.security.resources.Messages;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This is a base implementation of the authorization manager used by IMA
 * web applications. This base implementation provides reloading functionality.
 */
public abstract class BaseIMAAuthorizationManager extends BaseIMASecurityObject implements IMAAuthorizationManager 
{

	/**
	 * Maps each group name to its IMAGroup. Subclasses fill it in loadGroups, and
	 * resetAuthorizationInfo empties it.
	 */
	protected Map groups = new HashMap();

	/* ===========================================================
	 *  Abstract methods. These methods may need to be overridden
	 *  to implement specific security managers.
	 * =========================================================== */

	/**
	 * Loads the group and resource permission information.
	 * This method will be called by the initialiseAuthorizationManager method
	 * and possibly the resetAuthorizationManager method.
	 * Subclasses are required to implement this method. Subclasses may be interested
	 * in overriding one or more of the following methods:<br>
	 * 	initialiseAuthorizationManager<br>
	 * 	resetAuthorizationManager<br>
	 * 	destroyAuthorizationManager<br>
	 */
	protected abstract void loadGroups() throws SQLException;

	/* ===========================================================
	 *  Final methods inherited from BaseIMASecurityObject
	 * =========================================================== */

	/**
	 * Initialise the manager.
	 *
	 * @exception SecurityException thrown by the initialise method.
	 * @see com.ibm.ima.security.BaseIMASecurityObject#init()
	 */
	public final void init() throws SecurityException
	{
		// init stays final but delegates to a protected hook, so subclasses change start-up
		// behaviour by overriding initialiseAuthorizationManager.
		initialiseAuthorizationManager();
	}

	/**
	 * Resets the manager if information has changed.
	 * This is done to allow changes in the manager to be found without
	 * restarting the server.
	 *
	 * @exception SecurityException thrown by the resetManager method.
	 */
	public final void reset() throws SecurityException
	{
		resetAuthorizationManager();
	}

	/**
	 * Destroy the manager.
	 *
	 * @exception SecurityException thrown by the destroyAuthorizationManager method.
	 */
	public final void destroy() throws SecurityException
	{
		destroyAuthorizationManager();
	}

	/* ===========================================================
	 *  Authorization Methods
	 * =========================================================== */

	/**
	 * This method is called by the security manager to determine if
	 * a user is authorized for the specified resource type and permission.
	 * 
	 * @param user - the current user.
	 * @param type - the resource type being requested.
	 * @param resource - the resource being requested.
	 * @param permission - The permission being requested.
	 * @param appID - a specific application that needs to be checked.
	 * @return True if the user has the permission for the resource type.
	 */
	public final boolean isUserAuthorized(IMAUser user, String type, String resource, String permission, Integer appID) throws SecurityException
	{
		// The user is authorized if any one of their groups grants the permission. A user with no
		// groups is never authorized.
		boolean userAuthorized = false;
		List userGroups = user.getGroups();
		Iterator iter = userGroups.iterator();

		while(iter.hasNext()) {

			IMAGroup group = (IMAGroup) iter.next();
			// A null appID matches any application for which the group holds the permission.
			if (group.hasPermission(type, resource, permission, appID)) {
				userAuthorized = true;
				// The first granting group settles the answer, so the remaining groups are not
				// checked.
				break;
			}
		}
		return userAuthorized;
	}

	/**
	 * This method is called to return a set of appIDs that 
	 * the user is authorized for the specified resource type and permission.
	 * 
	 * @param user - the current user.
	 * @param type - the resource type being requested.
	 * @param resource - the resource being requested.
	 * @param permission - The permission being requested.
	 * @return A Set of authorized appIDs for the resource type.
	 */
	public final Set getUserAuthorizedAppIDs(IMAUser user, String type, String resource, String permission) throws SecurityException
	{
		// A TreeSet sorts the IDs and merges duplicates across groups. For example, groups
		// granting {1,3} and {3,5} yield {1,3,5}. The result is empty when no group grants the
		// permission.
		Set appIDs = new TreeSet();
		List userGroups = user.getGroups();
		Iterator iter = userGroups.iterator();

		while(iter.hasNext()) {

			IMAGroup group = (IMAGroup) iter.next();
			appIDs.addAll(group.getPermissionAppIDs(type, resource, permission));
		}
		return appIDs;
	}

	/**
	 * Returns the loaded group with the given name, or null if there is none.
	 *
	 * @exception SecurityException thrown if no authorization information is loaded.
	 */
	public final IMAGroup getGroup(String groupName) {

		// An empty map is treated as "nothing loaded" and throws rather than returning null. This
		// includes a load that found zero groups, and the moment between clear and reload.
		if (groups.isEmpty()) {
			throw new SecurityException("BaseIMAAuthorizationManager: no Authorization Info loaded.");
		}
		return (IMAGroup) groups.get(groupName);
	}

	/**
	 * Returns a text message instead of null for an unknown name. It still throws, through
	 * getGroup, when nothing is loaded.
	 */
	public final String getGroupDetails(String groupName) {

		IMAGroup group = getGroup(groupName);
		if (group != null) {
			return group.getGroupDetails();
		} else {
			return "Group '" + groupName + "' not found!";
		}
	}

	/* ===========================================================
	 *  Protected methods. These methods may need to be overridden
	 *  to implement specific security managers.
	 * =========================================================== */

	/**
	 * Initialise the manager.
	 * Loads the group information.
	 *
	 * @exception SecurityException thrown by the loadGroups method.
	 * @see com.ibm.ima.security.BaseIMASecurityObject#init()
	 */
	protected void initialiseAuthorizationManager() throws SecurityException
	{
		loadAuthorizationInfo();

	}

	/**
	 * Resets the manager if information has changed.
	 * This is done to allow changes in the manager to be found without
	 * restarting the server.
	 *
	 * @exception SecurityException thrown by the resetAuthorizationInfo or
	 *		loadAuthorizationInfo methods.
	 */
	protected void resetAuthorizationManager() throws SecurityException
	{
		// Clearing before loading stops groups that were removed from the source from surviving a
		// reload.
		resetAuthorizationInfo();
		loadAuthorizationInfo();
	}

	/**
	 * Destroy the manager.
	 *
	 * @exception SecurityException thrown by the resetAuthorizationInfo method.
	 */
	protected void destroyAuthorizationManager() throws SecurityException
	{
	    	// Destroying only empties the group cache. Nothing is reloaded.
	    	resetAuthorizationInfo();
	}

	/* ===========================================================
	 *  Authorization information methods.
	 * =========================================================== */

	/**
	 * This method resets the cached authorization information
	 * ready for reloading.
	 * The groups map is cleared.
	 */
	protected void resetAuthorizationInfo() 
	{

		groups.clear();
	}

	/**
	 * This method loads the information required by the Authorization Manager.
	 * It calls the loadGroups method, which needs to be implemented
	 * by the subclasses.
	 *
	 * @exception SecurityException thrown if the loadGroups method fails.
	 */
	protected void loadAuthorizationInfo() throws SecurityException
	{
		// Any exception, not only SQLException, is turned into a SecurityException. The cause is
		// not attached, so the stack trace is printed here before it is lost.
		try {
			loadGroups();
		} catch (Exception e) {
			e.printStackTrace();
			// The failure text fills placeholder {0} of the message. If the key is missing, the
			// "!key!" fallback drops that text.
			String exceptionMsg = Messages.getString("BaseIMAAuthorizationManager.loadAuthorizationInfo", e.getMessage());
			throw new SecurityException(exceptionMsg);
		}
	}
}
