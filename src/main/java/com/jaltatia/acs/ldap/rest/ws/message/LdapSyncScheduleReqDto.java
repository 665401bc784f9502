/*
 * Carries an LDAP sync schedule request as three raw strings, bound by Jackson to the JSON keys
 * sync_date_string, sync_interval and sync_unit. No parsing or validation happens here. equals and
 * hashCode both use all three fields and treat two nulls as equal, so they stay consistent for
 * sets and map keys.
 */
package com.jaltatia.acs.ldap.rest.ws.message;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * <code>LdapSyncScheduleReqDto</code> DTO class for ldap sync schedule.
 */
public class LdapSyncScheduleReqDto implements Serializable {

	/**
	 * <code>serialVersionUID</code> Serial Version
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Ldap Sync Date
	 */
	@JsonProperty("sync_date_string")
	private String syncDateString;

	/**
	 * Ldap Sync Interval
	 */
	@JsonProperty("sync_interval")
	private String syncInterval;

	/**
	 * Ldap Sync Unit
	 */
	@JsonProperty("sync_unit")
	private String syncUnit;

	/**
	 * @return syncDateString
	 */
	public String getSyncDateString() {
		return syncDateString;
	}

	/**
	 * @param syncDateString
	 *            String value to set
	 */
	public void setSyncDateString(String syncDateString) {
		this.syncDateString = syncDateString;
	}

	/**
	 * @return syncInterval
	 */
	public String getSyncInterval() {
		return syncInterval;
	}

	/**
	 * @param syncInterval
	 *            String value to set
	 */
	public void setSyncInterval(String syncInterval) {
		this.syncInterval = syncInterval;
	}

	/**
	 * @return syncUnit
	 */
	public String getSyncUnit() {
		return syncUnit;
	}

	/**
	 * @param syncUnit
	 *            String value to set
	 */
	public void setSyncUnit(String syncUnit) {
		this.syncUnit = syncUnit;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0; with all three null the result is 31*(31*(31*1)) = 29791.
		result = prime * result + ((syncDateString == null) ? 0 : syncDateString.hashCode());
		result = prime * result + ((syncInterval == null) ? 0 : syncInterval.hashCode());
		result = prime * result + ((syncUnit == null) ? 0 : syncUnit.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes rather than using instanceof means an instance of a subclass
		// never equals an instance of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		LdapSyncScheduleReqDto other = (LdapSyncScheduleReqDto) obj;
		// Null-safe check: two nulls match, while a null and a non-null value do not.
		if (syncDateString == null) {
			if (other.syncDateString != null) {
				return false;
			}
		}
		else
			if (!syncDateString.equals(other.syncDateString)) {
				return false;
			}
		if (syncInterval == null) {
			if (other.syncInterval != null) {
				return false;
			}
		}
		else
			if (!syncInterval.equals(other.syncInterval)) {
				return false;
			}
		if (syncUnit == null) {
			if (other.syncUnit != null) {
				return false;
			}
		}
		else
			if (!syncUnit.equals(other.syncUnit)) {
				return false;
			}
		return true;
	}

	@Override
	public String toString() {
		// The interval is printed under the label syncIntervalHours, not under its field name.
		return "LdapSyncScheduleReqDto [syncDateString=" + syncDateString + ", syncIntervalHours=" + syncInterval
				+ ", syncUnit=" + syncUnit + "]";
	}
}
