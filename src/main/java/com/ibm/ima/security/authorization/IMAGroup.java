/*
 * Holds one named group's permissions as a map from a type/resource/permission key to the set of
 * application IDs granted for that key, and answers whether the group grants a permission and for
 * which IDs. A query with "*" in any field scans every entry and tests each key with its
 * three-argument equals. Other queries look the key up directly.
 */
package com.ibm.ima.security.authorization;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents a group of resource permissions used for authorization.
 */
public class IMAGroup {

	private static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private String groupName;
	/**
	 * Values are TreeSets of Integer application IDs, so IDs stay sorted and a repeated ID is
	 * stored once.
	 */
	private Map  resourcePermissions = new HashMap();
	

	public IMAGroup(String groupName) {
		this.groupName = groupName;
	}

	public IMAGroup(String groupName, Map resourcePermissions) {
		this(groupName);
		this.resourcePermissions.putAll(resourcePermissions);
	}

	public void addResourcePermission(String type, String resource, String permission, Integer appID) {
		IMAResourcePermission resourcePermission = 
				new IMAResourcePermission(type, resource, permission);
		// The lookup uses a freshly built key, so it finds an existing set only through
		// IMAResourcePermission's equals and hashCode.
		Set appIDs = (Set) this.resourcePermissions.get(resourcePermission);
		if (appIDs == null) {
			appIDs = new TreeSet();
		}
		appIDs.add(appID);
		// Putting the set back matters for a newly created set; for an existing one it just
		// replaces the entry with the same object.
		this.resourcePermissions.put(resourcePermission, appIDs);
	}

	public void addResourcePermission(IMAResourcePermission resourcePermission, Integer appID) {
		Set appIDs = (Set) this.resourcePermissions.get(resourcePermission);
		if (appIDs == null) {
			appIDs = new TreeSet();
		}
		appIDs.add(appID);
		this.resourcePermissions.put(resourcePermission, appIDs);
	}

	public String getName() {
		return groupName;
	}

	public String getGroupDetails() {
		return this.groupName + ": " + this.resourcePermissions.toString();
	}

	public boolean hasPermission(String type, String resource, String permission, Integer appID) {

		boolean hasPermission = false;
		// A "*" in any one field switches to the scan, even when the other two fields are exact
		// values.
		if ("*".equals(type) || "*".equals(resource) || "*".equals(permission)) {

			hasPermission = hasWildcardPermission(type, resource, permission, appID);
		}
		else {
			// Check for the exact type, resource and permission
			IMAResourcePermission resourcePermission =
					new IMAResourcePermission(type, resource, permission);
			Set appIDs = (Set) resourcePermissions.get(resourcePermission);

			if (appIDs != null) {
				// A null appID means any ID recorded for the key is enough: with IDs {1, 3}, appID
				// 3 or null gives true and appID 2 gives false; a key with no entry gives false.
				hasPermission = (appID == null || appIDs.contains(appID));
			}
		}
		return hasPermission;
	}

	private boolean hasWildcardPermission(String type, String resource, String permission, Integer appID) {

		boolean hasPermission = false;
		// Iterate through all the resource permissions
		Set setResPerms = resourcePermissions.entrySet();
		Iterator iter = setResPerms.iterator();
		// The loop ends at the first matching entry that grants the permission.
		while (iter.hasNext() && !hasPermission) {
			Map.Entry mapResPerm = (Map.Entry) iter.next();
			IMAResourcePermission resourcePermission = (IMAResourcePermission) mapResPerm.getKey();
			
			if (resourcePermission.equals(type, resource, permission)) {
				Set appIDs = (Set) mapResPerm.getValue();
				if (appIDs != null) {
					hasPermission = (appID == null || appIDs.contains(appID));
				}
			}
		}
		return hasPermission;
	}

	public Set getPermissionAppIDs(String type, String resource, String permission) {

		// The result is always a new set, so callers can change it without altering the group's
		// stored sets.
		Set appIDs = new TreeSet();
		if ("*".equals(type) || "*".equals(resource) || "*".equals(permission)) {

			appIDs.addAll(getWildcardAppIDs(type, resource, permission));
		}
		else {
			// Get the exact resource permission
			IMAResourcePermission resourcePermission =
				new IMAResourcePermission(type, resource, permission);
			Set ids = (Set) resourcePermissions.get(resourcePermission);
			if (ids != null) {
				appIDs.addAll(ids);
		    }
		}
		return appIDs;
	}

	private Set getWildcardAppIDs(String type, String resource, String permission) {

		Set allAppIDs = new TreeSet();
		// Iterate through all the resource permissions
		Set setResPerms = resourcePermissions.entrySet();
		Iterator iter = setResPerms.iterator();
		while (iter.hasNext()) {
			Map.Entry mapResPerm = (Map.Entry) iter.next();
			IMAResourcePermission resourcePermission = (IMAResourcePermission) mapResPerm.getKey();
			
			// Unlike the permission check, this unions the IDs of every matching key: keys
			// matching with {1, 3} and {3, 5} give {1, 3, 5}.
			if (resourcePermission.equals(type, resource, permission)) {
				Set appIDs = (Set) mapResPerm.getValue();
				if (appIDs != null) {
					allAppIDs.addAll(appIDs);
				}
			}
		}
		return allAppIDs;
	}

	@Override
	public String toString() {
		return groupName;
	}
}
