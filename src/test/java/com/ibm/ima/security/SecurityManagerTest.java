/*
 * Tests logon and logoff through a user registry bound in JNDI, whose entries map each user to
 * group names with or without a domain prefix. Before each test two groups are loaded into the
 * test authorization manager and the security manager is started, and after each test the registry
 * is unbound. The tests follow logon failures, the reset that rebuilds logged-on users, a destroy
 * called twice, and the default authentication answer.
 */
package com.ibm.ima.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ima.security.authorization.IMAUser;
import com.ibm.websphere.security.UserRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletConfig;

/**
 * Logon through the user registry, logoff, reset and destroy of the
 * security manager, and the authentication manager's hooks.
 */
class SecurityManagerTest {

	private static final Integer ONE = Integer.valueOf(1);

	private TestSecurityManager manager = new TestSecurityManager(true);
	private Map entries = new HashMap();

	@BeforeEach
	void start() throws NamingException {
		entries.put("alice", Arrays.asList("DOMAIN\\Administrators", "DOMAIN\\Contractors", "Users"));
		entries.put("carol", Arrays.asList("DOMAIN\\Contractors"));
		entries.put("dave", Collections.EMPTY_LIST);
		// Throws for unknown users, and the manager is expected to report this with the registry's
		// message.
		UserRegistry registry = name -> {
			if (!entries.containsKey(name)) {
				throw new Exception("no such user");
			}
			return (java.util.List) entries.get(name);
		};
		// Rebind replaces any registry still bound from an earlier test.
		new InitialContext().rebind("UserRegistry", registry);
		manager.authorization.source.add(TestSecurityManager.group("Administrators", new Object[][] {{"GUI", "accounts", "edit", ONE}}));
		manager.authorization.source.add(TestSecurityManager.group("Users", new Object[][] {{"GUI", "reports", "view", ONE}}));
		manager.init(new MockServletConfig());
	}

	@AfterEach
	void unbind() throws NamingException {
		new InitialContext().unbind("UserRegistry");
	}

	@Test
	void logonKeepsKnownGroupsWithoutDomainAndLogoffDropsTheUser() {
		manager.userLoggedOn("alice");
		// The domain prefix is dropped and Contractors, which matches no loaded group, is left
		// out.
		assertEquals("[Administrators, Users]", manager.getUser("alice").getGroups().toString());

		manager.userLoggedOff("alice");
		SecurityException e = assertThrows(SecurityException.class, () -> manager.getUser("alice"));
		assertEquals("User alice is not logged on.", e.getMessage());
	}

	@Test
	void logonFailsWithoutGroups() throws NamingException {
		// Carol has entries but none match a loaded group, while dave has none at all, and each
		// case has its own message.
		assertEquals("You are not a member of any FTM groups.",
			assertThrows(SecurityException.class, () -> manager.userLoggedOn("carol")).getMessage());
		assertEquals("You are not a member of any groups in the user repository.",
			assertThrows(SecurityException.class, () -> manager.userLoggedOn("dave")).getMessage());
		assertEquals("The groups of user erin could not be read from the user registry: no such user",
			assertThrows(SecurityException.class, () -> manager.userLoggedOn("erin")).getMessage());

		// Without the registry the lookup fails, and the text starts with a fixed sentence
		// followed by the naming error's details.
		new InitialContext().unbind("UserRegistry");
		String text = assertThrows(SecurityException.class, () -> manager.userLoggedOn("alice")).getMessage();
		assertTrue(text.startsWith("The user registry could not be found: "), text);
		// Rebound so that the unbind after the test still finds the name.
		new InitialContext().rebind("UserRegistry", (UserRegistry) name -> null);
	}

	@Test
	void resetRebuildsCachedUsersAndDestroyTearsDownOnce() {
		manager.userLoggedOn("alice");
		// Removes Administrators from the source, so after the reload alice keeps only Users.
		manager.authorization.source.remove(0);
		manager.reset();
		IMAUser alice = manager.getUser("alice");
		assertEquals("[Users]", alice.getGroups().toString());
		// The rebuilt user loses the edit right that only Administrators granted.
		assertFalse(manager.getAuthorizationManager().isUserAuthorized(alice, "GUI", "accounts", "edit", null));
		assertEquals("load reset load ", manager.authentication.calls);

		manager.destroy();
		// The second destroy is expected to do nothing, since the calls string shows only one more
		// reset.
		manager.destroy();
		assertEquals("load reset load reset ", manager.authentication.calls);
		assertThrows(SecurityException.class, () -> manager.getAuthorizationManager().getGroup("Users"));
	}

	@Test
	void authenticatesNobodyByDefault() {
		// The base authentication manager is expected to answer false for any user.
		assertFalse(manager.getAuthenticationManager().userHasAuthentication("alice"));
	}
}
