package com.ibm.ima.security;

import com.ibm.ima.security.authentication.BaseIMAAuthenticationManager;
import com.ibm.ima.security.authentication.IMAAuthenticationManager;
import com.ibm.ima.security.authorization.BaseIMAAuthorizationManager;
import com.ibm.ima.security.authorization.IMAAuthorizationManager;
import com.ibm.ima.security.authorization.IMAGroup;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A security manager as a web application writes it: both managers enabled, and the outcome of
 * a page check recorded.
 */
public class TestSecurityManager extends BaseIMASecurityManager {

	TestAuthorizationManager authorization = new TestAuthorizationManager();
	TestAuthenticationManager authentication = new TestAuthenticationManager();
	boolean modified;
	String outcome;

	TestSecurityManager(boolean authorizationEnabled) {
		setAuthenticationEnabled(true);
		setAuthorizationEnabled(authorizationEnabled);
	}

	public IMAAuthenticationManager createAuthenticationManager() {
		return authentication;
	}

	public IMAAuthorizationManager createAuthorizationManager() {
		return authorization;
	}

	public boolean isModified() {
		return modified;
	}

	public void resourceAuthorizationFailed(HttpServletRequest request, HttpServletResponse response) {
		outcome = "failed";
	}

	public void resourceAuthorizationSuccess(HttpServletRequest request, HttpServletResponse response) {
		outcome = "success";
	}

	/**
	 * Builds a group from triples of type, resource, permission and one app ID.
	 */
	static IMAGroup group(String name, Object[][] permissions) {
		IMAGroup group = new IMAGroup(name);
		for (int i = 0; i < permissions.length; i++) {
			Object[] p = permissions[i];
			group.addResourcePermission((String) p[0], (String) p[1], (String) p[2], (Integer) p[3]);
		}
		return group;
	}
}

/**
 * Loads the groups in source, or fails when source is null.
 */
class TestAuthorizationManager extends BaseIMAAuthorizationManager {

	List source = new ArrayList();
	int loads;

	protected void loadGroups() throws SQLException {
		loads++;
		if (source == null) {
			throw new SQLException("database down");
		}
		for (Iterator iter = source.iterator(); iter.hasNext();) {
			IMAGroup group = (IMAGroup) iter.next();
			groups.put(group.getName(), group);
		}
	}
}

/**
 * Records the hooks that the life cycle calls.
 */
class TestAuthenticationManager extends BaseIMAAuthenticationManager {

	String calls = "";

	protected void loadAuthenticationInfo() {
		calls += "load ";
	}

	protected void resetAuthenticationInfo() {
		calls += "reset ";
	}
}
