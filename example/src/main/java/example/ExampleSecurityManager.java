package example;

import com.ibm.ima.security.BaseIMASecurityManager;
import com.ibm.ima.security.authentication.IMAAuthenticationManager;
import com.ibm.ima.security.authorization.IMAAuthorizationManager;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The example's security manager: authentication and authorization enabled, the groups read
 * from <code>example/permissions.txt</code>, and reloaded when that file changes.
 */
public class ExampleSecurityManager extends BaseIMASecurityManager {

	/**
	 * Enables authentication and authorization.
	 */
	public ExampleSecurityManager() {
		setAuthenticationEnabled(true);
		setAuthorizationEnabled(true);
	}

	public IMAAuthenticationManager createAuthenticationManager() {
		return new ExampleAuthenticationManager();
	}

	public IMAAuthorizationManager createAuthorizationManager() {
		return new ExampleAuthorizationManager(new File("example/permissions.txt"));
	}

	/**
	 * Determines whether the permissions file changed since it was loaded.
	 *
	 * @return <code>true</code> if the file changed, otherwise <code>false</code>.
	 */
	public boolean isModified() {
		return ((ExampleAuthorizationManager) getAuthorizationManager()).isModified();
	}

	/**
	 * Sends the request to the page of the context param <code>resourceAuthorizationFailedPage</code>.
	 */
	public void resourceAuthorizationFailed(HttpServletRequest request, HttpServletResponse response) {
		try {
			request.getRequestDispatcher(getResourceAuthorizationFailedPage()).forward(request, response);
		} catch (ServletException | IOException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Lets the page go on.
	 */
	public void resourceAuthorizationSuccess(HttpServletRequest request, HttpServletResponse response) {
	}
}
