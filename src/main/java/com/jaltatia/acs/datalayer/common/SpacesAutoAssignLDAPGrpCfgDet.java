/*
 * Holds the configuration of one LDAP group for automatic assignment: the owning company, the
 * group DN, the LDAP server id and type, nested group details, a timezone, a language list, a
 * status with its message and an update time. Every field is filled through setters after the
 * implicit no-argument constructor. The language list is the one field kept behind a read-only
 * view.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Holds Provisioning LDAP Groups Configuration details.
 */
public class SpacesAutoAssignLDAPGrpCfgDet implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String companyId;
	private String ldapGrpdn;
	private String ldapServerId;
	private String ldapServerType;
	private SpacesAutoAssignLDAPGrpInfo ldapGrpInfo;
	private String timezone;
	/**
	 * Stored as an unmodifiable view of the list passed to setLanguages; the view is not a copy,
	 * so later changes the caller makes to its own list still show through here.
	 */
	private List<SpacesAutoAssignLanguage> languages;
	private String status;
	private String statusMessage;
	private long updatedTS;
	
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getLdapGrpdn() {
		return ldapGrpdn;
	}

	public void setLdapGrpdn(String ldapGrpdn) {
		this.ldapGrpdn = ldapGrpdn;
	}

	public String getLdapServerId() {
		return ldapServerId;
	}

	public void setLdapServerId(String ldapServerId) {
		this.ldapServerId = ldapServerId;
	}

	public String getLdapServerType() {
		return ldapServerType;
	}

	public void setLdapServerType(String ldapServerType) {
		this.ldapServerType = ldapServerType;
	}

	public SpacesAutoAssignLDAPGrpInfo getLdapGrpInfo() {
		return ldapGrpInfo;
	}

	public void setLdapGrpInfo(SpacesAutoAssignLDAPGrpInfo ldapGrpInfo) {
		this.ldapGrpInfo = ldapGrpInfo;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	/**
	 * Wraps the stored view again, so callers can read the entries but cannot add or remove any
	 * through the returned list.
	 */
	public List<SpacesAutoAssignLanguage> getLanguages() {
		return Collections.unmodifiableList(languages);
	}

	/**
	 * The argument must not be null, since Collections.unmodifiableList throws
	 * NullPointerException on null.
	 */
	public void setLanguages(List<SpacesAutoAssignLanguage> languages) {
		this.languages = Collections.unmodifiableList(languages);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	public long getUpdatedTS() {
		return updatedTS;
	}

	public void setUpdatedTS(long updatedTS) {
		this.updatedTS = updatedTS;
	}

	@Override
	public String toString() {
		return "SpacesAutoAssignLDAPGrpCfgDet [companyId=" + companyId + ", ldapGrpdn=" + ldapGrpdn + ", ldapServerId="
				+ ldapServerId + ", ldapServerType=" + ldapServerType + ", ldapGrpInfo=" + ldapGrpInfo + ", timezone="
				+ timezone + ", languages=" + languages + ", status=" + status + ", statusMessage=" + statusMessage
				+ ", updatedTS=" + updatedTS + "]";
	}
	
	
}
