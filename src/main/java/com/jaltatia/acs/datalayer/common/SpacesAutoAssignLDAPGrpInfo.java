/*
 * Carries the identifying details of one LDAP group (its cn, name and a timestamp) and is nested
 * inside the group configuration as its ldapGrpInfo field.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;

/**
 * Holds Provisioning LDAP Groups details.
 */
public class SpacesAutoAssignLDAPGrpInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String ldapGrpcn;
	private String ldapGrpName;
	/**
	 * Kept as text rather than a number, so no parsing or ordering is applied to it here.
	 */
	private String ldapGrpTimestamp;
	
	/**
	 * Leaves all three fields null for later filling through the setters.
	 */
	public SpacesAutoAssignLDAPGrpInfo() {
		;
	}

	public SpacesAutoAssignLDAPGrpInfo(String ldapGrpcn, String ldapGrpName, String ldapGrpTimestamp) {
		this.ldapGrpcn = ldapGrpcn;
		this.ldapGrpName = ldapGrpName;
		this.ldapGrpTimestamp = ldapGrpTimestamp;
	}

	public String getLdapGrpcn() {
		return ldapGrpcn;
	}

	public void setLdapGrpcn(String ldapGrpcn) {
		this.ldapGrpcn = ldapGrpcn;
	}

	public String getLdapGrpName() {
		return ldapGrpName;
	}

	public void setLdapGrpName(String ldapGrpName) {
		this.ldapGrpName = ldapGrpName;
	}

	public String getLdapGrpTimestamp() {
		return ldapGrpTimestamp;
	}

	public void setLdapGrpTimestamp(String ldapGrpTimestamp) {
		this.ldapGrpTimestamp = ldapGrpTimestamp;
	}

	@Override
	public String toString() {
		return "SpacesAutoAssignLDAPGrpInfo [ldapGrpcn=" + ldapGrpcn + ", ldapGrpName=" + ldapGrpName
				+ ", ldapGrpTimestamp=" + ldapGrpTimestamp + "]";
	}

	
}
