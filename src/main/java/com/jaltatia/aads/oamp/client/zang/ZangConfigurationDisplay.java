/*
 * Declares the view side of a configuration form driven by a ZangConfigurationPresenter. The
 * presenter pushes values, enable flags and sync status into the view through setters. It reads
 * back the URI, API key, secret, domains, sync interval, start time and phone-sync choice through
 * getters. The user's clicks and list changes reach the view through the handler methods that take
 * GWT events. License details are shown in a CellTable of SpacesLicenseInformation rows.
 */
package com.jaltatia.aads.oamp.client.zang;

import com.jaltatia.aads.oamp.client.common.SpacesLicenseInformation;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.user.cellview.client.CellTable;

import java.util.List;

public interface ZangConfigurationDisplay {

	void initView();

	void setPresenter(ZangConfigurationPresenter presenter);

	void clearZangConfiuration();

	void setZangURIEnabled(boolean isEnable);

	void setDomainEnabled(boolean isEnable);

	void setZangAPIKeyEnabled(boolean isEnable);

	void setZangAPIKeySecretEnabled(boolean isEnable);

	void setEnableLicenseSynchronizationEnabled(boolean isEnable);

	void setEnableZangConfiguration(boolean isEnable);

	void enableZangSynchPanel(boolean isEnabale);

	void setSubmitButtonEnabled(boolean isEnable);

	void setCancelButtonEnabled(boolean isEnable);

	void cancelButtonClicked(ClickEvent event);

	boolean isSyncRepeatEnabled();

	void onSyncRepeatClicked(ClickEvent event);

	void setSyncRepeatEnabled(boolean isEnable);

	void onSyncValueChange(ChangeEvent changeEvent);

	void setSyncIntervalHour(int hours);

	int getSyncIntervalHours();

	void checkEnableSynch(boolean enable);

	void checkEnableZangIntegration(boolean enable);

	void onForceUpdateButtonClick(ClickEvent event);

	void setSaveEnabled(boolean isEnable);

	void onCancelAuditButtonClick(ClickEvent event);

	void onStopAuditButtonClick(ClickEvent event);

	void onDeleteAuditButtonClick(ClickEvent event);

	void setCancelEnabled(boolean isEnable);

	void setSyncStartTime(long syncTime);

	void setLastSyncStatus(String syncStatus);

	void onSaveAuditButtonClick(ClickEvent event);

	boolean isEnableZangIntegration();

	boolean isEnableLicenseSynchronization();

	void submitButtonClicked(ClickEvent event);

	Long getSyncStartTime();

	void setLastSyncTime(String lastSyncTime);

	String getZangUri();

	String getZangApiKey();

	String getZangApiKeySecret();

	/**
	 * Domains travel as an array in both directions, matching setDomains below.
	 */
	String[] getDomains();

	void reportInvalidServerValues(String message);

	void reportMissingValues(String message);

	void setZangURI(String value);

	void setDomains(String[] domains);

	void setZangAPIKey(String value);

	void setZangAPIKeySecret(String value);

	void setZangAPICompanyName(String value);

	void showError(String message);

	boolean isDomainNull();

	void disableZangIntegration(boolean isEnable);

	/**
	 * Sets the last status and the last time in one call, beside the separate setLastSyncStatus
	 * and setLastSyncTime.
	 */
	void setStatus(String lastSyncStatus, String lastSyncTime);

	/**
	 * Hands out the table widget itself, so a caller can change its columns or rows directly
	 * instead of going through setLicenseInfo.
	 */
	CellTable<SpacesLicenseInformation> getLicenseInfoTable();

	void setLicenseInfo(List<SpacesLicenseInformation> spacesLicenseInfo);

	void setBothRadioButtonEnabled(boolean isEnable);

	void setWorkRadioButtonEnabled(boolean isEnable);

	void setMobileRadioButtonEnabled(boolean isEnable);

	void setNoneRadioButtonEnabled(boolean isEnable);

	void setLdapPhoneSyncvalue(String value);

	void onBothRadioButtonClick(ClickEvent event);

	void onNoneRadioButtonClick(ClickEvent event);

	void onMobileRadioButtonClick(ClickEvent event);

	void onWorkRadioButtonClick(ClickEvent event);

	/**
	 * The phone-number sync choice is a String, set through setLdapPhoneSyncvalue and picked with
	 * the Both, Work, Mobile and None radio button handlers.
	 */
	String getLdapPhoneNumberSyncValue();

	void setWarningImage(boolean isVisible);

	void checkSyncRunning();

	void setEnabilityOfAllFields(boolean isEnabable);

	void enableZangConfigurationFormFields(boolean isEnabale);
}
