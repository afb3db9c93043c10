package com.ibm.ima.security.tag;

import com.ibm.ima.security.IMASecurityManager;
import com.ibm.ima.security.definitions.IMASecurityConstants;
import com.ibm.ima.security.resources.Messages;

import javax.servlet.jsp.PageContext;

/** 
 * Helper class for IMA JSP tag classes 
 * @see IMASecurityManager
 */
public class IMASecurityTagHelper {
	
	private static final String copyright = "Licensed materials - "
		+ "Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. "
		+ "2006,2011  All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	/**
	 * Get the IMASecurityManager from the session
	 * @param pageContext the PageContext
	 * @return the IMASecurityManager
	 * @throws SecurityException an exception occurred while trying
	 * to get the IMASecurityManager
	 */
	public static IMASecurityManager getSecurityManager(PageContext pageContext)
	throws SecurityException {
		// The key must match the one used when the manager was stored in the session.
		// PageContext.getSession() returns null on a page declared without a session.
		IMASecurityManager securityManager = 
			(IMASecurityManager) pageContext.getSession().getAttribute(
					IMASecurityConstants.ATTR_SECURITY_MANAGER);
		// A missing manager becomes a SecurityException with a localized message instead of a null
		// return.
		if (securityManager == null) {
			String exceptionMsg = 
				Messages.getString("IMASecurityTagSupport.NoSecurityManagerInSession");
			throw new SecurityException(exceptionMsg);
		}
		return securityManager;
	}

	/**
	 * Get the user name from the session
	 * @param pageContext the PageContext
	 * @return the username
	 * @throws SecurityException an exception occurred while trying
	 * to get the username
	 */
	public static String getUserName(PageContext pageContext)
	throws SecurityException {
		// Any attribute type is accepted. Its toString() is used as the user name.
		Object userName = pageContext.getSession()
				.getAttribute(IMASecurityConstants.ATTR_USER_NAME);
		// A missing user name is also reported as a SecurityException rather than returned as
		// null.
		if (userName == null) {
			String exceptionMsg = 
				Messages.getString("IMASecurityTagSupport.NoUserNameInSession");
			throw new SecurityException(exceptionMsg);
		}
		return userName.toString();
	}
}
