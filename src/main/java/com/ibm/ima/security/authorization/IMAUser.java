/*
 * Holds a user's name and a list of groups, which the authorization manager walks when checking
 * permissions.
 */
package com.ibm.ima.security.authorization;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a user.
 */
public class IMAUser {

	private static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String userName;
	private ArrayList groups= new ArrayList();

	public IMAUser(String userName) {
		this.userName = userName;
	}

	public IMAUser(String userName, List groups) {
		this(userName);
		this.groups.addAll(groups);
	}

	public final void addGroup(String group) {
		this.groups.add(group);
	}

	/**
	 * Returns the internal list itself, so changes made through it change this user's groups.
	 */
	public final List getGroups() {
		return groups;
	}

	/**
	 * Replaces the contents in place, so a list obtained earlier from getGroups sees the new
	 * groups.
	 */
	public final void setGroups(List groups) {
		this.groups.clear();
		this.groups.addAll(groups);
	}
}
