package com.jaltatia.acs.validations;

import com.jaltatia.acs.exceptions.WSException;

/**
 * This interface defines the expected methods for a Validator. Different
 * semantic checks can be implemented by the implementations of this interface.
 * 
 *
 */
public interface ResourceValidator {

	/**
	 * This method defines the actual semantic checks which the validator class
	 * implements.
	 * 
	 * @param request Request object for the validator to run checks on
	 * @param isCreate Flag indicating if the request object is for creation of a resource
     * @throws WSException Exception If an Error occurred during the semantic validation of the request parameter
	 */
	void validateRequest(Object request, boolean isCreate) throws WSException;
}
