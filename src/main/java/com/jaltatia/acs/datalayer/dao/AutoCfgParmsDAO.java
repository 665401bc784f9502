package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.exceptions.CEException;

import java.util.Map;

/**
 * Keys are unique strings, and a save either creates a parameter or replaces its value.
 */
public interface AutoCfgParmsDAO {

	/**
	 * Persists or modifies an existing parameter to be used for configuration
	 * 
	 * @param key
	 *            a unique identifier for the parameter
	 * 
	 * @param value
	 *            the value of the parameter
	 * 
	 * @throws CEException
	 *             in case of Cassandra errors
	 */
	public void saveParameter(String key, String value) throws CEException;

	/**
	 * Persists or modifies an existing set of parameters
	 * 
	 * @param parameters
	 *            map of (unique) keys and their values
	 * 
	 * @throws CEException
	 *             in case of Cassandra errors
	 */
	public void saveParameters(Map<String, String> parameters) throws CEException;

	/**
	 * Retrieves an existing value of name parameter
	 * 
	 * @param name
	 *            a unique identifier for the parameter
	 * @return the parameter value
	 * @throws CEException
	 */
	String getParameter(String name) throws CEException;

	/**
	 * Retrieves all existing parameters map<String> parameterName, String:parameterValue
	 * 
	 * @return the parameter value
	 * @throws CEException
	 */
	Map<String, String> getParameters() throws CEException;

	/**
	 * Deletes existing value of name parameter (if doesn't exist ignored)
	 * 
	 * @param name
	 *            a unique identifier for the parameter
	 * @throws CEException
	 */
	void removeParameter(String name) throws CEException;

}
