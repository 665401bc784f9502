/*
 * Carries summary information for the auto-assign page: whether users of deleted LDAP groups were
 * removed, a status with its message, and the last sync time. There is no no-argument constructor,
 * so every instance starts from one of the two constructors shown.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;

/**
 * Holds Auto Assignee Page Information.
 */
public class SpacesAutoAssignPageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private boolean isDelLdapGrpUsersRemoved;
	private String status;
	private String statusMessage;
	private long lastSyncTimestamp;
	
	public SpacesAutoAssignPageInfo(boolean isDelLdapGrpUsersRemoved, String status, String statusMessage, long lastSyncTimestamp) {

		this.isDelLdapGrpUsersRemoved = isDelLdapGrpUsersRemoved;
		this.status = status;
		this.statusMessage = statusMessage;
		this.lastSyncTimestamp = lastSyncTimestamp;
	}

	/**
	 * Sets only the flag; status and statusMessage stay null and lastSyncTimestamp stays 0 until
	 * their setters run.
	 */
	public SpacesAutoAssignPageInfo(boolean isDelLdapGrpUsersRemoved) {
		this.isDelLdapGrpUsersRemoved = isDelLdapGrpUsersRemoved;
	}

	/**
	 * The is/set pair names the bean property delLdapGrpUsersRemoved, without the is prefix that
	 * the field carries.
	 */
	public boolean isDelLdapGrpUsersRemoved() {
		return isDelLdapGrpUsersRemoved;
	}

	public void setDelLdapGrpUsersRemoved(boolean isDelLdapGrpUsersRemoved) {
		this.isDelLdapGrpUsersRemoved = isDelLdapGrpUsersRemoved;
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

	public long getLastSyncTimestamp() {
		return lastSyncTimestamp;
	}

	public void setLastSyncTimestamp(long lastSyncTimestamp) {
		this.lastSyncTimestamp = lastSyncTimestamp;
	}

	@Override
	public String toString() {
		return "SpacesAutoAssignPageInfo [isDelLdapGrpUsersRemoved="
				+ isDelLdapGrpUsersRemoved + ", status=" + status
				+ ", statusMessage=" + statusMessage + ", lastSyncTimestamp="
				+ lastSyncTimestamp + "]";
	}

}
