package com.ibm.ima.security;

import java.io.Serializable;

/**
 * Defines the lifecycle - initialise, reset and destroy - of an object that
 * manages security information.
 */
public interface IMASecurityObject extends Serializable {
	
	/**
	 * Holds copyright information.
	 */
	public static final String copyright = "Licensed materials - Property of Acme  5655-FIN 5724-D96  (C) Copyright Acme Ltd. 2006,2011  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";  // $NON-NLS-1$
	
	/**
	 * Initialises the object.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	void init() throws SecurityException;
	
	/**
	 * Resets the object.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	void reset() throws SecurityException;
	
	/**
	 * Destroys the object.
	 * 
	 * @throws SecurityException if an error occurs.
	 */
	void destroy() throws SecurityException;
}
