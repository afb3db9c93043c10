package com.ibm.ima.security.tag;

import com.ibm.ima.security.IMASecurityManager;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * IMA Security Body Tag Support 
 * 
 * @see IMASecurityTagHelper
 * @see com.ibm.ima.security.IMASecurityManager
 */
public class IMASecurityBodyTagSupport extends BodyTagSupport {

	private static final String copyright = "Licensed materials - "
		+ "Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. "
		+ "2006,2011  All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Both accessors read session attributes through this tag's pageContext. They throw
	 * SecurityException when the attribute is absent, so they never return null.
	 */
	protected final IMASecurityManager getSecurityManager() throws SecurityException {
		return IMASecurityTagHelper.getSecurityManager(pageContext);
	}

	protected final String getUserName() throws SecurityException {
		return IMASecurityTagHelper.getUserName(pageContext);
	}

	/**
	 * Called after evaluating the body of this tag.
	 * Writes the body contents of this tag to the enclosing writer
	 * and clears the body.
	 * @return SKIP_BODY
	 */
	public int doAfterBody() throws JspException {
		BodyContent bodyContent = getBodyContent();
		try {
			// There is no body content when the body was not buffered, so there is nothing to
			// copy.
			if (bodyContent != null) {
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
		} catch (IOException ioe) {
			throw new JspException(ioe);
		} finally {
			// Clearing in finally drops the buffered text even when writing fails.
			if (bodyContent != null) {
				bodyContent.clearBody();
			}
		}
		// The body runs once. Its output has already been copied to the enclosing writer.
		return SKIP_BODY;
	}
}
