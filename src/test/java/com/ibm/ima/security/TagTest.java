/*
 * Tests the JSP tags against a session that holds the test security manager and the user bob,
 * logged on through a registry that puts every user in DOMAIN\Users. The only group grants GUI
 * reports view and Batch jobs run, both for app 2. Types, resources and permissions are joined
 * with "//" and paired by position, and the body shows when any pair is authorized.
 */
package com.ibm.ima.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.ima.security.tag.authorization.HasAuthorizationTag;
import com.ibm.ima.security.tag.authorization.HasPageAuthorizationTag;
import com.ibm.websphere.security.UserRegistry;

import java.util.Arrays;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * The two JSP tags show, hide or guard by the user's permissions.
 */
class TagTest {

	private TestSecurityManager manager = new TestSecurityManager(true);
	private MockHttpServletRequest request = new MockHttpServletRequest();
	private MockPageContext page;

	@BeforeEach
	void logOn() throws NamingException {
		manager.authorization.source.add(TestSecurityManager.group("Users", new Object[][] {
			{"GUI", "reports", "view", Integer.valueOf(2)}, {"Batch", "jobs", "run", Integer.valueOf(2)}}));
		manager.init();
		// Every name resolves to DOMAIN\Users, so bob's logon gives him the Users group.
		new InitialContext().rebind("UserRegistry", (UserRegistry) name -> Arrays.asList("DOMAIN\\Users"));
		manager.userLoggedOn("bob");
		page = new MockPageContext(new MockServletContext(), request, new MockHttpServletResponse());
		// The tags read the manager and the user name from these session attributes.
		request.getSession().setAttribute("IMA_SECURITY_MANAGER", manager);
		request.getSession().setAttribute("USER_NAME", "bob");
	}

	private int start(String type, String resource, String permission) throws JspException {
		HasAuthorizationTag tag = new HasAuthorizationTag();
		tag.setPageContext(page);
		// Without setType the tag keeps its default type.
		if (type != null) {
			tag.setType(type);
		}
		return startTag(tag, resource, permission);
	}

	private int startTag(HasAuthorizationTag tag, String resource, String permission) throws JspException {
		tag.setResource(resource);
		tag.setPermission(permission);
		return tag.doStartTag();
	}

	@Test
	void hasAuthorizationShowsTheBodyWhenAnyPairIsAuthorized() throws JspException {
		// The second pair, reports and view, is granted, so the body shows although accounts edit
		// is not.
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, start(null, "accounts//reports", "edit//view"));
		// Jobs run is granted only for Batch, so the default type doesn't reach it.
		assertEquals(Tag.SKIP_BODY, start(null, "jobs", "run"));
		// Paired by position: GUI accounts edit fails but Batch jobs run passes.
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, start("GUI//Batch", "accounts//jobs", "edit//run"));
		// GUI accounts edit and Batch reports view both fail.
		assertEquals(Tag.SKIP_BODY, start("GUI//Batch", "accounts//reports", "edit//view"));
	}

	@Test
	void hasAuthorizationHandlerIsReusedWithListsOfOtherLengths() throws JspException {
		HasAuthorizationTag tag = new HasAuthorizationTag();
		tag.setPageContext(page);
		startTag(tag, "accounts//reports", "edit//view");
		// After doEndTag, the same tag instance takes single values where it had two before.
		tag.doEndTag();
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, startTag(tag, "reports", "view"));
	}

	@Test
	void hasAuthorizationShowsTheBodyWhenAuthorizationIsOff() throws JspException {
		// With authorization off, the body is shown without any check.
		manager = new TestSecurityManager(false);
		request.getSession().setAttribute("IMA_SECURITY_MANAGER", manager);
		assertEquals(BodyTag.EVAL_BODY_BUFFERED, start(null, "accounts", "edit"));
	}

	@Test
	void hasAuthorizationFailsOnMismatchOrMissingSessionAttributes() {
		assertEquals("type, resource, permission mismatch",
			assertThrows(JspException.class, () -> start(null, "accounts//reports", "view")).getMessage());
		request.getSession().removeAttribute("USER_NAME");
		// Each missing session attribute gives its own message.
		assertEquals("There is no user name in the session.",
			assertThrows(SecurityException.class, () -> start(null, "reports", "view")).getMessage());
		request.getSession().removeAttribute("IMA_SECURITY_MANAGER");
		assertEquals("There is no security manager in the session.",
			assertThrows(SecurityException.class, () -> start(null, "reports", "view")).getMessage());
	}

	@Test
	void hasPageAuthorizationHandsTheOutcomeToTheManager() throws JspException {
		HasPageAuthorizationTag tag = new HasPageAuthorizationTag();
		tag.setPageContext(page);
		tag.setResource("reports");
		tag.setPermission("view");
		tag.doStartTag();
		// The page goes on either way, and the outcome goes to the manager's success or failure
		// hook.
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		assertEquals("success", manager.outcome);

		// The grant is for app 2, so app 1 fails and the failure hook runs.
		tag.setAppid(Integer.valueOf(1));
		tag.doStartTag();
		tag.doEndTag();
		assertEquals("failed", manager.outcome);
	}
}
