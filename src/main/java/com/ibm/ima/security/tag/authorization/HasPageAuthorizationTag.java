package com.ibm.ima.security.tag.authorization;

import com.ibm.ima.security.IMASecurityManager;
import com.ibm.ima.security.authorization.IMAUser;
import com.ibm.ima.security.tag.IMASecurityTagSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

public class HasPageAuthorizationTag extends IMASecurityTagSupport {
	private static final String copyright = "Licensed materials - "
		+ "Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. "
		+ "2006,2011  All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	protected IMASecurityManager securityManager = null;
	/**
	 * No setter changes the type, so it is always "GUI".
	 */
	private String type = "GUI";	
	private String resource = null;
	private String permission = null;
	private Integer appID = null;

	public HasPageAuthorizationTag() {
		super();
	}

	public void setResource(String resource) {
		this.resource = resource;
	}
	
	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public void setAppid(Integer appID) {
		this.appID = appID;
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	@Override
	public int doStartTag() throws JspException {
		
		// The manager is kept for doEndTag. getSecurityManager throws SecurityException instead of
		// returning null when the session has none.
		securityManager = getSecurityManager();				
		// TagSupport.doStartTag returns SKIP_BODY, so this tag never evaluates a body and acts
		// only in doEndTag.
		return super.doStartTag();
	}
		
	/**
	 * Called at the end of this tag.  If the user
	 * has permission to view this page, then we'll include the
	 * page content.  Otherwise, redirect the user to an appropriate
	 * page to reflect that they don't have permission to view the
	 * page.
	 * @return EVAL_PAGE
	 */
	public int doEndTag() throws JspException {
		
		boolean bAuth = true; 
							  
		// When security is disabled or there is no manager, bAuth stays true and the success
		// handler runs.
		if (securityManager != null && securityManager.isSecurityEnabled()) {
			bAuth = hasPageAuthorization();
		}
		
		if (bAuth) {
			resourceAuthorizationSuccess();
		} 
		else {
			// The outcome is handed to the manager with the request and response. Both are cast to
			// their HTTP types.
			resourceAuthorizationFailed();
		}
		// EVAL_PAGE is returned in both cases. This tag does not stop the rest of the page itself;
		// any redirect is left to the manager's handlers.
		return EVAL_PAGE;
	}
	
	protected boolean hasPageAuthorization() throws SecurityException {
		// Get the user with the user name from the session, and check the user
		// to see if the user has authority to access the resource.
		boolean hasAuthorization = false;
		// When authorization is disabled, access is always granted without looking up the user.
		if (!securityManager.isAuthorizationEnabled()) {
			hasAuthorization = true; // If authorization is not enabled, is 
									 // user considered to be have authorization?
		}
		else {
			String userName = getUserName();
			IMAUser user = securityManager.getUser(userName);
			if (securityManager.getAuthorizationManager().isUserAuthorized(
					user, type, resource, permission, appID)) {

				hasAuthorization = true;
			}
		}
		return hasAuthorization;
	}
	
	protected void resourceAuthorizationFailed() throws SecurityException {
		securityManager.resourceAuthorizationFailed(
				(HttpServletRequest) pageContext.getRequest(), 
				(HttpServletResponse) pageContext.getResponse());
	}
	
	protected void resourceAuthorizationSuccess() throws SecurityException {
		securityManager.resourceAuthorizationSuccess(
				(HttpServletRequest) pageContext.getRequest(), 
				(HttpServletResponse) pageContext.getResponse());
	}
}
