/*
 * Wraps optional LDAP and aura settings for a user. Jackson writes them under snake_case keys and
 * leaves out any member that is null.
 */
package com.jaltatia.acs.datalayer.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * With NON_NULL, a missing ldap or aura member is omitted from the JSON rather than written as
 * null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SpacesUserSettings implements Serializable {
	private static final long serialVersionUID = 1L;
	private SpacesLDAPSettings ldapSettings;
	private SpacesAuraSettings auraSettings;
	
	public SpacesUserSettings(){}
	
	public SpacesUserSettings(SpacesLDAPSettings ldapSettings, SpacesAuraSettings auraSettings) {
		super();
		this.ldapSettings = ldapSettings;
		this.auraSettings = auraSettings;
	}
	
	/**
	 * Maps this getter to the JSON key "ldap_settings" instead of the default "ldapSettings"; the
	 * next getter does the same for "aura_settings".
	 */
	@JsonProperty("ldap_settings")
	public SpacesLDAPSettings getLdapSettings() {
		return ldapSettings;
	}
	
	@JsonProperty("aura_settings")
	public SpacesAuraSettings getAuraSettings() {
		return auraSettings;
	}

	@Override
	public String toString() {
		return "SpacesUserSettings [ldapSettings=" + ldapSettings + ", auraSettings=" + auraSettings + "]";
	}
	
	
}
