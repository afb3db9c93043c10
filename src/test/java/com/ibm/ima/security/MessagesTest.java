/*
 * Checks that a bundle text is filled with its arguments in order, and that an unknown key comes
 * back wrapped in exclamation marks instead of failing.
 */
package com.ibm.ima.security;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.ima.security.resources.Messages;

import org.junit.jupiter.api.Test;

/**
 * Texts of the bundle with their arguments.
 */
class MessagesTest {

	@Test
	void formatsBundleTextsAndMarksMissingKeys() {
		assertEquals("The groups of user bob could not be read from the user registry: down",
			Messages.getString("BaseIMASecurityManager.getGroupsForUser.Exception", new Object[] {"bob", "down"}));
		assertEquals("!BaseIMASecurityManager.Missing!", Messages.getString("BaseIMASecurityManager.Missing", "bob"));
	}
}
