/*
 * Two license feature levels, SIMPLE and ADVANCED, declared as a plain enum.
 */
package com.jaltatia.acs.enums;

public enum LicenseFeature {
	
	SIMPLE,
	ADVANCED;
	

}
