/*
 * Tests the authorization manager against two in-memory groups, Administrators and Users, which
 * are loaded from the test manager's source list before each test and given to one user who
 * belongs to both. The checks cover exact and "*" matching with app IDs, merged app ID lists,
 * group descriptions, and the reset, destroy and failed-load paths.
 */
package com.ibm.ima.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ima.security.authorization.IMAUser;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Authorization decisions and the authorization manager's life cycle.
 */
class AuthorizationManagerTest {

	private static final Integer ONE = Integer.valueOf(1);
	private static final Integer THREE = Integer.valueOf(3);
	private static final Integer FIVE = Integer.valueOf(5);

	private TestAuthorizationManager manager = new TestAuthorizationManager();
	private IMAUser user;

	@BeforeEach
	void load() {
		manager.source.add(TestSecurityManager.group("Administrators", new Object[][] {
			{"GUI", "accounts", "edit", ONE}, {"GUI", "accounts", "view", ONE}, {"GUI", "accounts", "view", THREE}}));
		manager.source.add(TestSecurityManager.group("Users", new Object[][] {
			{"GUI", "reports", "view", THREE}, {"GUI", "reports", "view", FIVE}}));
		manager.init();
		user = new IMAUser("alice", Arrays.asList(manager.getGroup("Administrators"), manager.getGroup("Users")));
	}

	@Test
	void decidesByExactMatchWildcardsAndAppID() {
		// A null app ID matches any app ID, so edit on accounts passes although it is granted only
		// for app 1.
		assertTrue(manager.isUserAuthorized(user, "GUI", "accounts", "edit", null));
		assertTrue(manager.isUserAuthorized(user, "GUI", "accounts", "edit", ONE));
		assertFalse(manager.isUserAuthorized(user, "GUI", "accounts", "edit", THREE));
		assertFalse(manager.isUserAuthorized(user, "GUI", "accounts", "delete", null));
		// Wildcards for type and permission still need the app ID to match, and Users grants
		// reports view for app 5.
		assertTrue(manager.isUserAuthorized(user, "*", "reports", "*", FIVE));
		// Only accounts has edit, and only for app 1, so app 5 fails even with any resource.
		assertFalse(manager.isUserAuthorized(user, "GUI", "*", "edit", FIVE));
		assertFalse(manager.isUserAuthorized(new IMAUser("nobody"), "*", "*", "*", null));
	}

	@Test
	void mergesAndSortsAppIDsAcrossGroups() {
		// View grants give 1 and 3 from Administrators and 3 and 5 from Users; the shared 3
		// appears once and the list is ascending.
		assertEquals("[1, 3, 5]", manager.getUserAuthorizedAppIDs(user, "GUI", "*", "view").toString());
		assertEquals("[1, 3]", manager.getUserAuthorizedAppIDs(user, "GUI", "accounts", "view").toString());
		assertTrue(manager.getUserAuthorizedAppIDs(user, "GUI", "reports", "edit").isEmpty());
	}

	@Test
	void describesGroups() {
		assertNull(manager.getGroup("Guests"));
		assertEquals("Group 'Guests' not found!", manager.getGroupDetails("Guests"));
		// Each permission is listed once, as type/resource/permission, with all its app IDs.
		assertEquals("Users: {GUI/reports/view=[3, 5]}", manager.getGroupDetails("Users"));
	}

	@Test
	void resetReloadsAndDestroyClears() {
		manager.source = Arrays.asList(TestSecurityManager.group("Guests", new Object[][] {{"GUI", "help", "view", ONE}}));
		// Reset loads again from the replaced source, so the counter reaches two and groups
		// missing from the new source are gone.
		manager.reset();
		assertEquals(2, manager.loads);
		assertNull(manager.getGroup("Users"));
		assertEquals("Guests", manager.getGroup("Guests").getName());

		manager.destroy();
		SecurityException e = assertThrows(SecurityException.class, () -> manager.getGroup("Guests"));
		// After destroy, lookups throw instead of returning null.
		assertEquals("BaseIMAAuthorizationManager: no Authorization Info loaded.", e.getMessage());
	}

	@Test
	void failingLoadGivesTheBundlesText() {
		// A null source makes loadGroups throw a SQLException, whose message reset is expected to
		// wrap in the bundle's text.
		manager.source = null;
		SecurityException e = assertThrows(SecurityException.class, () -> manager.reset());
		assertEquals("The authorization information could not be loaded: database down", e.getMessage());
	}
}
