/*
 * Base class for JSP tags without body handling that need the session's security manager or user
 * name. Both accessors pass the tag's pageContext to IMASecurityTagHelper, so they only work once
 * the container has set that context.
 */
package com.ibm.ima.security.tag;

import com.ibm.ima.security.IMASecurityManager;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * IMA Security Tag Support 
 * 
 * @see IMASecurityTagHelper
 * @see com.ibm.ima.security.IMASecurityManager
 */
public class IMASecurityTagSupport extends TagSupport {

	private static final String copyright = "Licensed materials - "
		+ "Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. "
		+ "2006,2011  All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Throws SecurityException when the session holds no security manager, so callers never
	 * receive null.
	 */
	protected final IMASecurityManager getSecurityManager() throws SecurityException {
		return IMASecurityTagHelper.getSecurityManager(pageContext);
	}

	protected final String getUserName() throws SecurityException {
		return IMASecurityTagHelper.getUserName(pageContext);
	}
}
