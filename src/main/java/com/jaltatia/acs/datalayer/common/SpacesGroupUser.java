/*
 * Pairs one user's email address with the company, LDAP group DN and LDAP server it came from; all
 * values are fixed at construction because no setters exist.
 */
package com.jaltatia.acs.datalayer.common;

public class SpacesGroupUser {
	
	private String companyId;
	private String ldapGroupdDn;
	private String emailAddress;
	private String ldapServerId;
	
	/**
	 * Note the argument order: ldapServerId comes before emailAddress, unlike the field order.
	 */
	public SpacesGroupUser(String companyId, String ldapGroupdDn, String ldapServerId, String emailAddress) {
		this.companyId = companyId;
		this.ldapGroupdDn = ldapGroupdDn;
		this.ldapServerId = ldapServerId;
		this.emailAddress = emailAddress;
	}
	
	public String getCompanyId() {
		return companyId;
	}

	public String getLdapGroupdDn() {
		return ldapGroupdDn;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public String getLdapServerId() {
		return ldapServerId;
	}

	@Override
	public String toString() {
		return "SpacesGroupUser [companyId=" + companyId + ", ldapGroupdDn=" + ldapGroupdDn + ", emailAddress="
				+ emailAddress + ", ldapServerId=" + ldapServerId + "]";
	}
		
}
