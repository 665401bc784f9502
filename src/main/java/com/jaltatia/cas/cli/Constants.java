package com.jaltatia.cas.cli;

/**
 *<code> Constants </code> class defines some of the constants that are used across various classes.
 */
public final class Constants {
	//Exit value for successful termination
	public static final int SUCCESS = 0;
	//Exit value for failed termination
	public static final int FAIL = 1;
	//Provides an indication of is Secured ldap for directory config table
	public static final int IS_SECURED_LDAP = 64;
	
	public static final String FORCE = "force";
	
	protected Constants() {
		// Adding protected constructor , Since this is a constants holder class.
	}
	
}
