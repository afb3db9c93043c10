package example;

import com.ibm.ima.security.IMASecurityManager;
import com.ibm.ima.security.definitions.IMASecurityConstants;
import com.ibm.ima.security.servlet.IMAControllerServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The example's controller: <code>?user=NAME</code> logs the user on, <code>?logoff</code> logs
 * the user off; then the home page is shown, or the logon page while nobody is logged on.
 */
public class ExampleServlet extends IMAControllerServlet {

	private static final IMASecurityManager SECURITY_MANAGER = new ExampleSecurityManager();

	/**
	 * Returns the one security manager that every request shares.
	 *
	 * @return the example's security manager.
	 */
	public IMASecurityManager getSecurityManager() {
		return SECURITY_MANAGER;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		HttpSession session = request.getSession();
		String userName = (String) session.getAttribute(IMASecurityConstants.ATTR_USER_NAME);
		if (request.getParameter("logoff") != null && userName != null) {
			userLoggedOff(userName);
			session.removeAttribute(IMASecurityConstants.ATTR_USER_NAME);
		} else if (request.getParameter("user") != null) {
			userName = request.getParameter("user");
			session.setAttribute(IMASecurityConstants.ATTR_USER_NAME, userName);
			try {
				userLoggedOn(userName);
			} catch (SecurityException e) {
				session.removeAttribute(IMASecurityConstants.ATTR_USER_NAME);
				request.setAttribute("error", e.getMessage());
			}
		}
		boolean loggedOn = session.getAttribute(IMASecurityConstants.ATTR_USER_NAME) != null;
		request.getRequestDispatcher(loggedOn ? "/WEB-INF/home.jsp" : "/WEB-INF/logon.jsp").forward(request, response);
	}
}
