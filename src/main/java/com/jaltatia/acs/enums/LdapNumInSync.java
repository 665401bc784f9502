package com.jaltatia.acs.enums;

/**
 * Enum represents LDAP numbers in sync.
 */
public enum LdapNumInSync {
	/**
	 * ERROR_CE_6000058's message lists these four names; keep the two in step.
	 */
	WORK,
	MOBILE,
	BOTH,
	NONE;
}
