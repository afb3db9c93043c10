package com.ibm.ima.security.servlet;

import com.ibm.ima.security.IMASecurityManager;
import com.ibm.ima.security.definitions.IMASecurityConstants;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is used as a base class to allow all IMA web applications
 * to use the IMASecurityManager subclasses.
 *
 * Subclasses need to implement the getSecurityManager method.
 */
public abstract class IMAControllerServlet extends HttpServlet
{

	private static final String copyright = "Licensed materials - Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * getSecurityManager.
	 * This method is called to return the security manager that will be used to
	 * provide authentication and authorization checks. Subclasses should
	 * implement this to return a subclass of IMASecurityManager.
	 * This method will be called multiple times to allow getting the security manager
	 * from a singleton class, in case it is reloaded. If this method returns null
	 * (i.e. no security manager), this will indicate that no authorization checking
	 * will be performed.
	 *
	 * @return IMASecurityManager - a subclass of the IMASecurityManager class.
	 */
	public abstract IMASecurityManager getSecurityManager();


	/**
	 * This servlet method is called automatically by the webcontainer in which
	 * the webapp is deployed.
	 * It initialises the security manager.
	 *
	 * @param conf - a ServletConfig object that contains the initialisation
	 *	parameters of the servlet.
	 * @exception ServletException thrown if exception occurs during initialise.
	 */
	@Override
	public void init(ServletConfig conf) throws ServletException
	{
		// Delegate initialisation up to the base classes
		super.init(conf);

		// Initialise the security manager, if it has been set already
		initialiseSecurityManager(conf);
	}

	/**
	 * This method is called automatically by the web container.
	 * This allows the security manager to clean up.
	 */
	@Override
	public void destroy()
	{
		// The manager is released before the servlet's own teardown.
		destroySecurityManager();
		super.destroy();
	}

	/**
	 * This servlet method is called to process a request.
	 * It delegates the processing to the subclasses.
	 * Prior to delegating processing, the security manager is checked to see
	 * if any changes have been made to the resource information. When
	 * changes are detected, the security manager is reset.
	 * The security manager is stored in the session of each request.
	 *
	 * @param req - the HttpServletRequest
	 * @param res - the HttpServletResponse
	 * @exception ServletException - thrown if exception occurs during processing.
	 * @exception IOException - thrown if I/O exception occurs during processing.
	 */
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res)
	    throws ServletException, IOException
	{
		// Reset the security manager, if required
		reloadSecurityManagerIfRequired();

		// Set the session attributes
		setSessionAttributes(req);

		// Delegate the request to the subclasses
		super.service(req, res);
	}

	/**
	 * This servlet method is called to determine if the security manager
	 * needs to be reloaded. The subclass of IMASecurityManager
	 * that is created implements the logic and reloads actual information.
	 */
	protected synchronized void reloadSecurityManagerIfRequired()
	{
		// Runs before the session is set and the request is dispatched, so each request sees
		// reloaded data. It is synchronized on the servlet, so concurrent requests cannot both see
		// isModified and reset twice, and every request passes through this lock.
		IMASecurityManager securityManager = getSecurityManager();
		// Nothing is checked when there is no manager or security is off. A reset needs both
		// reloading enabled and a detected change.
		if (securityManager != null && securityManager.isSecurityEnabled()) {
			if(securityManager.isReloadingEnabled() && securityManager.isModified()) {
				securityManager.reset();
			}
		}
	}

	/**
	 * This servlet method stores things in the session attributes that
	 * need to be accessed by JSPs and commands.
	 *
	 * @param request - the current HttpServletRequest.
	 */
	protected void setSessionAttributes(HttpServletRequest request)
	{
		if (request != null) {
			IMASecurityManager securityManager = getSecurityManager();
			// getSession() creates a session when none exists, so every request handled with a
			// manager ends up with one.
			if (securityManager != null) {
				// Make the security manager available to the session
				request.getSession().setAttribute(IMASecurityConstants.ATTR_SECURITY_MANAGER, securityManager);
			}
		}
	}

	/**
	 * This servlet method calls the initialise method of the security manager,
	 * if one has been set. If not, no security manager will be used.
	 *
	 * @param conf - the ServletConfig settings used to initialise the security manager.
	 */
	protected void initialiseSecurityManager(ServletConfig conf)
	{
		// getSecurityManager is asked each time rather than cached, since the manager it returns
		// may change after a reload.
		if (getSecurityManager() != null) {
			getSecurityManager().init(conf);
		}
	}

	/**
	 * This servlet method calls the destroy method of the security manager.
	 */
	protected void destroySecurityManager()
	{
		if (getSecurityManager() != null) {
			getSecurityManager().destroy();
		}
	}

	/**
	 * This servlet method is called when the user has logged onto the application.
	 *
	 * @param userName - the name of the user who has logged onto the application.
	 * @exception SecurityException thrown by the security manager userLoggedOn method.
	 */
	protected void userLoggedOn(String userName) throws SecurityException
	{
		IMASecurityManager securityManager = getSecurityManager();
		if (securityManager != null) {
			// Logon and logoff are only forwarded while security is enabled.
			if(securityManager.isSecurityEnabled()) {
				securityManager.userLoggedOn(userName);
			}
		}
	}

	/**
	 * This servlet method is called when the user has logged off of the application.
	 *
	 * @param userName - the name of the user who has logged off of the application.
	 */
	protected void userLoggedOff(String userName)
	{
		IMASecurityManager securityManager = getSecurityManager();
		if (securityManager != null) {
			if(securityManager.isSecurityEnabled()) {
				securityManager.userLoggedOff(userName);
			}
		}
	}
}
