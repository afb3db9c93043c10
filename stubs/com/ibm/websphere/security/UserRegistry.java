/*
 * Stand-in for the application server's user registry interface, with the one member this
 * library calls. The server binds its registry under the JNDI name "UserRegistry".
 */
package com.ibm.websphere.security;

import java.util.List;

/**
 * The registry that holds the server's users and their groups.
 */
public interface UserRegistry {

	/**
	 * Returns the group entries of the user, such as <code>DOMAIN\Administrators</code>.
	 *
	 * @param userName - the name of the user.
	 * @return the <code>List</code> of the user's group entries.
	 * @throws Exception if the user is unknown or the registry fails.
	 */
	List getGroupsForUser(String userName) throws Exception;
}
