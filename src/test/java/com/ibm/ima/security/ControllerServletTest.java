/*
 * Tests the controller servlet with a test security manager and an anonymous subclass whose doGet
 * records the request URI. A mock context supplies three context params. The tests check that init
 * applies them and loads both managers, and that each service call reloads only when the manager
 * reports a change and stores the manager in the session. They also check that either the server
 * property or the context param turns security off.
 */
package com.ibm.ima.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ima.security.servlet.IMAControllerServlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * The controller servlet starts its security manager from the context params and
 * hands each request on with the manager in the session.
 */
class ControllerServletTest {

	private TestSecurityManager manager = new TestSecurityManager(true);
	/**
	 * URI seen by doGet, which shows the request got through service.
	 */
	private String handled;

	private IMAControllerServlet servlet = new IMAControllerServlet() {
		public IMASecurityManager getSecurityManager() {
			return manager;
		}

		protected void doGet(HttpServletRequest req, HttpServletResponse res) {
			handled = req.getRequestURI();
		}
	};

	private MockServletConfig config() {
		MockServletContext context = new MockServletContext();
		// The mixed-case values TRUE and True are expected to enable both flags.
		context.addInitParameter("enableSecurityManager", "TRUE");
		context.addInitParameter("enableSecurityManagerReloading", "True");
		context.addInitParameter("resourceAuthorizationFailedPage", "/failed.jsp");
		return new MockServletConfig(context);
	}

	@Test
	void initReadsContextParamsAndServiceResetsAndStoresTheManager() throws Exception {
		servlet.init(config());
		assertTrue(manager.isSecurityEnabled());
		assertTrue(manager.isReloadingEnabled());
		assertEquals("/failed.jsp", manager.getResourceAuthorizationFailedPage());
		// Init is expected to call the authentication load hook once and to load the groups once.
		assertEquals("load ", manager.authentication.calls);
		assertEquals(1, manager.authorization.loads);

		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/page");
		servlet.service(request, new MockHttpServletResponse());
		// While isModified is false, service keeps the loaded groups.
		assertEquals(1, manager.authorization.loads);
		manager.modified = true;
		servlet.service(request, new MockHttpServletResponse());
		// Setting modified makes the next service call reload, because reloading is enabled.
		assertEquals(2, manager.authorization.loads);
		assertSame(manager, request.getSession().getAttribute("IMA_SECURITY_MANAGER"));
		assertEquals("/page", handled);
	}

	@Test
	void serverSecurityOffDisablesTheManager() throws Exception {
		// Cleared in finally so the property doesn't reach other tests running in the same JVM.
		System.setProperty("serverSecurityEnabled", "false");
		try {
			servlet.init(config());
		} finally {
			System.clearProperty("serverSecurityEnabled");
		}
		assertFalse(manager.isSecurityEnabled());
		assertFalse(manager.isReloadingEnabled());
		// With server security off, no authorization manager is created and nothing is loaded.
		assertNull(manager.getAuthorizationManager());
		assertEquals(0, manager.authorization.loads);
	}

	@Test
	void enableSecurityManagerFalseDisablesTheManager() throws Exception {
		MockServletConfig config = config();
		((MockServletContext) config.getServletContext()).addInitParameter("enableSecurityManager", "False");
		servlet.init(config);
		assertFalse(manager.isSecurityEnabled());
		assertEquals(0, manager.authorization.loads);
	}
}
