/*
 * Records one user's settings before and after a change, keyed by company id, a time UUID, user id
 * and email, together with a status string. The single constructor fills all seven fields, and
 * each field also has a setter. The old and new values are both SpacesUserSettings, so one
 * instance carries the pair needed to compare or apply the change.
 */
package com.jaltatia.acs.datalayer.common;

import java.io.Serializable;
import java.util.UUID;

public class SpacesUpdatedUserAuraSettings implements Serializable {
	private static final long serialVersionUID = 1L;
	private String companyID;
	/**
	 * Only stored and returned here; nothing in this class reads the time held in the UUID.
	 */
	private UUID updatedTimeUUID;
	private String spacesUserID;
	private String emailAddress;
	private SpacesUserSettings settingsOld;
	private SpacesUserSettings settings;
	private String status;
	
	public SpacesUpdatedUserAuraSettings(String companyID, UUID updatedTimeUUID, String spacesUserID, String emailAddress, SpacesUserSettings settingsOld, SpacesUserSettings settings, String status) {
		super();
		this.companyID = companyID;
		this.updatedTimeUUID = updatedTimeUUID;
		this.spacesUserID = spacesUserID;
		this.emailAddress = emailAddress;
		this.settingsOld = settingsOld;
		this.settings = settings;
		this.status = status;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public UUID getUpdatedTimeUUID() {
		return updatedTimeUUID;
	}

	public void setUpdatedTimeUUID(UUID updatedTimeUUID) {
		this.updatedTimeUUID = updatedTimeUUID;
	}

	public String getSpacesUserID() {
		return spacesUserID;
	}

	public void setSpacesUserID(String spacesUserID) {
		this.spacesUserID = spacesUserID;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public SpacesUserSettings getSettingsOld() {
		return settingsOld;
	}

	public void setSettingsOld(SpacesUserSettings settingsOld) {
		this.settingsOld = settingsOld;
	}

	public SpacesUserSettings getSettings() {
		return settings;
	}

	/**
	 * Writes the settings field that getSettings reads. Under JavaBeans naming, though, this
	 * setter forms a separate write-only property named auraSettings, so bean-based tools see
	 * settings as read-only.
	 */
	public void setAuraSettings(SpacesUserSettings settings) {
		this.settings = settings;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public String toString() {
		// The old settings are labelled auraSettingsOld in this output, not settingsOld.
		return "SpacesUpdatedUserAuraSettings [companyID=" + companyID + ", updatedTimeUUID=" + updatedTimeUUID
				+ ", spacesUserID=" + spacesUserID + ", emailAddress=" + emailAddress + ", auraSettingsOld="
				+ settingsOld + ", settings=" + settings + ", status=" + status + "]";
	}
	
}
