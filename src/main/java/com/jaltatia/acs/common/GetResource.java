package com.jaltatia.acs.common;

import com.jaltatia.acs.exceptions.WSException;

/**
 * Defines a generic get callback for a resource.
 * 
 */
public interface GetResource {

	/**
	 * A request for the current state of a resource.
	 * 
	 */
	Object processRequest() throws WSException;
}
