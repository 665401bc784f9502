/*
 * Serializable holder of integration settings: a service URI, a domain list, an API key and
 * secret, company identity, two enable flags, a status with message, a creation timestamp and an
 * LDAP sync count held as a string. Every field except domains is read and written through plain
 * accessors with no checks. The domains array is copied on every read and write. Equality, hashing
 * and the string form each cover a chosen subset of the fields rather than all of them.
 */
package com.jaltatia.acs.datalayer.common;

import com.jaltatia.acs.enums.SpacesStatus;

import java.io.Serializable;
import java.util.Arrays;

public class ZangConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String zangURI;
	/**
	 * Starts as an empty array and stays non-null: setDomains(null) throws a NullPointerException
	 * from clone before any assignment, so getDomains, toString, hashCode and the join below can
	 * rely on it.
	 */
	private String[] domains;
	
	private String zangAPIKey;
	private String zangAPIKeySecret;
	private String companyId;
	private boolean enableSynch;
	private boolean enableZangIntegration;
	
	private String companyName;
	/**
	 * Zero until set, and left out of equals and hashCode, so two configurations that differ only
	 * here compare equal.
	 */
	private long createdTimeStamp = 0;
	/**
	 * The constructor sets this to SpacesStatus.NONE; like statusMessage, it is left out of
	 * equals, hashCode and toString.
	 */
	private SpacesStatus status;
	private String statusMessage;

	/**
	 * Held as a string, and unlike the status fields it takes part in equals, hashCode and
	 * toString.
	 */
	private String ldapNumInSync;
	
	public String getLdapNumInSync() {
		return ldapNumInSync;
	}

	public void setLdapNumInSync(String ldapNumInSync) {
		this.ldapNumInSync = ldapNumInSync;
	}

	public long getCreatedTimeStamp() {
		return createdTimeStamp;
	}

	public void setCreatedTimeStamp(long createdTimeStamp) {
		this.createdTimeStamp = createdTimeStamp;
	}

	public SpacesStatus getStatus() {
		return status;
	}

	public void setStatus(SpacesStatus status) {
		this.status = status;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean isEnableZangIntegration() {
		return enableZangIntegration;
	}

	public void setEnableZangIntegration(boolean enableZangIntegration) {
		this.enableZangIntegration = enableZangIntegration;
	}
	
	public boolean isEnableSynch() {
		return enableSynch;
	}

	public void setEnableSynch(boolean enableSynch) {
		this.enableSynch = enableSynch;
	}

	public ZangConfiguration(){
		this.domains = new String[0];
		this.status = SpacesStatus.NONE;
	}

	public String getZangURI(){
		return zangURI;
	}
	
	public void setZangURI(String zangURI) {
		this.zangURI = zangURI;
	}

	//This returns a copy of the array so mutations are impossible.
	public String[] getDomains() {
		return domains.clone();
	}
	
	//This saves a copy of the array so mutations are impossible.
	public void setDomains(String[] domains) {
		this.domains = domains.clone();
	}

	public String getZangAPIKey() {
		return zangAPIKey;
	}

	public void setZangAPIKey(String zangAPIKey) {
		this.zangAPIKey = zangAPIKey;
	}

	public String getZangAPIKeySecret() {
		return zangAPIKeySecret;
	}

	public void setZangAPIKeySecret(String zangAPIKeySecret) {
		this.zangAPIKeySecret = zangAPIKeySecret;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	@Override
	public String toString() {
		// Leaves out the API key, the key secret, status and statusMessage, and prints the domain
		// contents through Arrays.toString.
		return "ZangConfiguration [zangURI=" + zangURI + ", domains=" + Arrays.toString(domains) + ", companyId=" + companyId + ", enableSynch=" + enableSynch + ", enableZangIntegration=" + enableZangIntegration + ", companyName="
				+ companyName + ", createdTimeStamp=" + createdTimeStamp + ", ldapNumInSync=" + ldapNumInSync + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((companyId == null) ? 0 : companyId.hashCode());
		result = prime * result + ((companyName == null) ? 0 : companyName.hashCode());
		// Arrays.hashCode hashes by content, matching the Arrays.equals check in equals, so
		// separate copies of the same domain list hash alike.
		result = prime * result + Arrays.hashCode(domains);
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false, so each flag
		// adds one of two fixed numbers.
		result = prime * result + (enableSynch ? 1231 : 1237);
		result = prime * result + (enableZangIntegration ? 1231 : 1237);
		result = prime * result + ((zangAPIKey == null) ? 0 : zangAPIKey.hashCode());
		result = prime * result + ((zangAPIKeySecret == null) ? 0 : zangAPIKeySecret.hashCode());
		result = prime * result + ((zangURI == null) ? 0 : zangURI.hashCode());
		result = prime * result + ((ldapNumInSync == null) ? 0 : ldapNumInSync.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class rather than instanceof, so an instance of a subclass never
		// equals a ZangConfiguration.
		if (getClass() != obj.getClass())
			return false;
		ZangConfiguration other = (ZangConfiguration) obj;
		if (companyId == null) {
			if (other.companyId != null)
				return false;
		} else if (!companyId.equals(other.companyId))
			return false;
		if (companyName == null) {
			if (other.companyName != null)
				return false;
		} else if (!companyName.equals(other.companyName))
			return false;
		if (!Arrays.equals(domains, other.domains))
			return false;
		if (enableSynch != other.enableSynch)
			return false;
		if (enableZangIntegration != other.enableZangIntegration)
			return false;
		if (zangAPIKey == null) {
			if (other.zangAPIKey != null)
				return false;
		} else if (!zangAPIKey.equals(other.zangAPIKey))
			return false;
		if (zangAPIKeySecret == null) {
			if (other.zangAPIKeySecret != null)
				return false;
		} else if (!zangAPIKeySecret.equals(other.zangAPIKeySecret))
			return false;
		if (zangURI == null) {
			if (other.zangURI != null)
				return false;
		} else if (!zangURI.equals(other.zangURI))
			return false;
		if (ldapNumInSync == null) {
			if (other.ldapNumInSync != null)
				return false;
		} else if (!ldapNumInSync.equals(other.ldapNumInSync))
			return false;
		return true;
	}
	
	/**
	 * Since domains are stored as a string[] we will convert to a string.
	 * @return String
	 */
	public String convertDomainArrayIntoString(){
		// The Java literal "\\n" is a backslash followed by n, not a line break: {"a.com","b.com"}
		// gives a.com\nb.com on one line, and an empty array gives an empty string.
		return String.join("\\n", domains);
	}
	
}
