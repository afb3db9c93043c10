/*
 * Shows the tag body only when the session user holds at least one of several authorizations,
 * given as parallel "//"-separated lists of types, resources and permissions. Each setter splits
 * its list and records its length in sizes. doStartTag fetches the security manager and, if
 * security is enabled, calls hasAuthorization, which fills unset lengths with the longest one,
 * requires equal lengths, then checks each index. doEndTag resets the length tracking so the
 * handler can be reused.
 */
package com.ibm.ima.security.tag.authorization;

import com.ibm.ima.security.IMASecurityManager;
import com.ibm.ima.security.authorization.IMAUser;
import com.ibm.ima.security.tag.IMASecurityBodyTagSupport;

import javax.servlet.jsp.JspException;

public class HasAuthorizationTag extends IMASecurityBodyTagSupport {
	private static final String copyright = "Licensed materials - "
		+ "Property of Example Corp  5655-FIN 5724-D96  (C) Copyright Example Corp. "
		+ "2006,2011  All Rights Reserved. US Government "
		+ "Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with Example Corp.";
	
	protected IMASecurityManager securityManager = null;
	private String[] types = null;	
	private String[] resources = null;
	private String[] permissions = null;
	private Integer appID = null;
	/**
	 * Split lengths of type, resource and permission, in that order; -1 marks a list whose setter
	 * was never called.
	 */
	private int[] sizes = { -1, -1, -1 };
	/**
	 * Longest list length recorded so far; hasAuthorization loops this many times.
	 */
	private int maxSize = 0;

	public HasAuthorizationTag() {
		super();
	}

	public void setAppid(Integer appID) {
		this.appID = appID;
	}


	public void setPermission(String permission) {
		this.permissions = processStringList(permission, 2);
	}


	public void setResource(String resource) {
		this.resources = processStringList(resource, 1);
	}

	public void setType(String type) {
		this.types = processStringList(type, 0);
	}
	
	/**
	 * For example, "a//b" gives {"a","b"}, stores size 2 at the index, and raises maxSize to 2 if
	 * it was smaller.
	 */
	private String[] processStringList(String list, int index){
		String str[] = list.split("//");	
		sizes[index] = str.length;
		if(sizes[index] > maxSize){
			maxSize = sizes[index];
		}
		return str;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#doStartTag()
	 */
	public int doStartTag() throws JspException {
		
		// The body is buffered and later written out by doAfterBody; with security disabled the
		// body is always shown.
		int retVal = EVAL_BODY_BUFFERED;
		securityManager = getSecurityManager();
		if (securityManager != null && securityManager.isSecurityEnabled()) {
			if (!hasAuthorization()) {
				retVal = SKIP_BODY;
			}
		}
		return retVal;
	}

	/**
	 * Called at the end of this tag. The list sizes are set back, since the JSP container
	 * may reuse this handler with lists of other lengths.
	 * @return EVAL_PAGE
	 */
	public int doEndTag() throws JspException {
		sizes = new int[] { -1, -1, -1 };
		maxSize = 0;
		return super.doEndTag();
	}
	
	protected boolean hasAuthorization() throws JspException {
		boolean hasAuthorization = false;
		
		//---------------------------------------------------
		// Convert the unset sizes to match the largest size
		//---------------------------------------------------		
		for(int index = 0; index < sizes.length; index++){
			// For example, with type unset and two-entry resource and permission lists, sizes
			// {-1,2,2} becomes {2,2,2}.
			if(sizes[index] == -1){
				sizes[index] = maxSize;
			}
		}
		
		//---------------------------------------------------
		// Verify that all the sizes are equal
		//---------------------------------------------------
		if(sizes[0] != sizes[1] || sizes[1] != sizes[2]){
			throw new JspException("type, resource, permission mismatch");
		}
		
		if (!securityManager.isAuthorizationEnabled()) {
			hasAuthorization = true; // If authorization is not enabled, is 
			// user considered to be have authorization?
		} else {		
			String userName = getUserName();
			IMAUser user = securityManager.getUser(userName);
			// Any single matching type/resource/permission triple grants access; the loop keeps
			// going after a match.
			for(int index = 0; index < maxSize; index++){			
				if (securityManager.getAuthorizationManager().isUserAuthorized(
						user, 
						types == null ? "GUI" : types[index],
						resources[index], 
						permissions[index], 
						appID)) {
					hasAuthorization = true;				
				}
			}		
		}
		return hasAuthorization;
	} 
}
