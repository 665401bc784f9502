/*
 * Carries one settings-source record as a mutable, serializable bean: a system id, source name,
 * company id, the UUID of the last sent response and a creation timestamp. Callers either build it
 * in one step through the five-argument constructor or start from the empty constructor and fill
 * it through the setters.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.UUID;

public class SpacesAuraSettingsSource implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String systemId;
	private String sourceName;
	private String companyId;
	private UUID lastSentResponseUUID;
	private long createdTimestamp;
	
	/**
	 * Leaves every reference field null and createdTimestamp at 0 until the setters are called.
	 */
	public SpacesAuraSettingsSource() {
		;
	}
	
	public SpacesAuraSettingsSource(String systemId, String sourceName, String companyId, UUID lastSentResponseUUID, long createdTimestamp) {
		this.systemId = systemId;
		this.sourceName = sourceName;
		this.companyId = companyId;
		this.lastSentResponseUUID = lastSentResponseUUID;
		this.createdTimestamp = createdTimestamp;
	}
	
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public UUID getLastSentResponseUUID() {
		return lastSentResponseUUID;
	}

	public void setLastSentResponseUUID(UUID lastSentResponseUUID) {
		this.lastSentResponseUUID = lastSentResponseUUID;
	}
	
	public long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	@Override
	public String toString() {
		// Prints all five fields; a null UUID or string shows as the text null.
		return "SpacesAuraSettingsSources [systemId=" + systemId + ", sourceName=" + sourceName + ", companyId="
				+ companyId + ", lastSentResponseUUID=" + lastSentResponseUUID + ", createdTimestamp=" + createdTimestamp 
				+ "]";
	}
}
