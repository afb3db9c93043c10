package com.ibm.ima.security.authorization;

import java.util.Objects;

/**
 * This class represents a permission on a resource of a given type, such as
 * the permission "view" on the resource "accounts" of the type "GUI".
 */
public class IMAResourcePermission {

	private String type;
	private String resource;
	private String permission;

	/**
	 * Creates the resource permission.
	 *
	 * @param type - the resource type.
	 * @param resource - the resource.
	 * @param permission - the permission on the resource.
	 */
	public IMAResourcePermission(String type, String resource, String permission) {
		this.type = type;
		this.resource = resource;
		this.permission = permission;
	}

	/**
	 * Determines whether this resource permission matches the given values. A "*" given for
	 * an argument matches any value.
	 *
	 * @param type - the resource type, or "*".
	 * @param resource - the resource, or "*".
	 * @param permission - the permission, or "*".
	 * @return <code>true</code> if all three match, otherwise <code>false</code>.
	 */
	public boolean equals(String type, String resource, String permission) {
		return matches(type, this.type) && matches(resource, this.resource)
				&& matches(permission, this.permission);
	}

	private static boolean matches(String given, String value) {
		return "*".equals(given) || Objects.equals(given, value);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IMAResourcePermission)) {
			return false;
		}
		IMAResourcePermission other = (IMAResourcePermission) obj;
		return Objects.equals(type, other.type) && Objects.equals(resource, other.resource)
				&& Objects.equals(permission, other.permission);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, resource, permission);
	}

	@Override
	public String toString() {
		return type + "/" + resource + "/" + permission;
	}
}
