/*
 * Two categories a configuration property can belong to: virtual or password.
 */
package com.jaltatia.acs.enums;

public enum ConfigurationPropertyCategory {
	
	VIRTUAL,
	
	PASSWORD;

}
