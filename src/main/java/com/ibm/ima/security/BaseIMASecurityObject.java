package com.ibm.ima.security;

/**
 * Provides a base implementation for <code>IMASecurityObject</code>s.
 */
public abstract class BaseIMASecurityObject implements IMASecurityObject {
	
	/**
	 * Copyright information
	 */
	private static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$
	
	/**
	 * Default constructor.
	 */
	public BaseIMASecurityObject() {
	
	}
}
