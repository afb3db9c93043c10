package com.ibm.ima.security.authorization;

import com.ibm.ima.security.IMASecurityObject;

import java.util.Set;

/**
 * This interface describes the Authorization manager used by
 * IMA web applications.
 */
public interface IMAAuthorizationManager extends IMASecurityObject 
{

	static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Authorization methods

	/**
	 * This method is called by the security manager to determine if
	 * a user is authorized for the specified resource type and permission.
	 * 
	 * @param user - the current user.
	 * @param type - the resource type being requested.
	 * @param resource - the resource being requested.
	 * @param permission - The permission being requested.
	 * @param appID - a specific application that needs to be checked.
	 * @exception SecurityException thrown if an exception occurs during the check.
	 */
	public boolean isUserAuthorized(IMAUser user, String type, String resource, String permission, Integer appID) throws SecurityException;


	/**
	 * Returns the app IDs, gathered across all of the user's groups, for which the permission is
	 * held. Empty when none is held.
	 */
	public Set getUserAuthorizedAppIDs(IMAUser user, String type, String resource, String permission) throws SecurityException;


	/**
	 * Returns the named group, or null when no group has that name.
	 */
	public IMAGroup getGroup(String groupName);

}
