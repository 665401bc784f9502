/*
 * Serializable record of the most recent sync of a given type: when it ran, its count and its
 * status text. Every field has a plain setter with no validation, so unset longs read as 0 and
 * unset strings as null. toString lists all four values.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

public class SyncTime implements Serializable {
	private static final long serialVersionUID = 1L;

	private long lastSyncTime;
	private long lastSyncCount;
	private String lastSyncStatus;
	private String syncType;

	public String getSyncType() {
		return syncType;
	}

	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public long getLastSyncCount() {
		return lastSyncCount;
	}

	public void setLastSyncCount(long lastSyncCount) {
		this.lastSyncCount = lastSyncCount;
	}

	public String getLastSyncStatus() {
		return lastSyncStatus;
	}

	public void setLastSyncStatus(String lastSyncStatus) {
		this.lastSyncStatus = lastSyncStatus;
	}

	@Override
	public String toString() {
		return "SyncTime [syncType=" + syncType + ", lastSyncTime=" + lastSyncTime + ", lastSyncCount=" + lastSyncCount
				+ ", lastSyncStatus=" + lastSyncStatus + "]";
	}

}
