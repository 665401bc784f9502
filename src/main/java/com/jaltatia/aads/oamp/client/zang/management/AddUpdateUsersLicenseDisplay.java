/*
 * View contract for assigning or updating user licenses. The presenter fills it with the company
 * name, license lists, time zones, languages and per-state counts (in progress, to be processed,
 * failed, cancelled) passed as strings. It reads the user's choices back as ints, along with the
 * search text and StagingUsersDto rows, and toggles buttons and warning images. Some getters hand
 * out widgets themselves, namely the caption panel, expiry label and license list box, so callers
 * can change them directly.
 */
package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

import java.util.List;
import java.util.Map;

public interface AddUpdateUsersLicenseDisplay {

	void setPresenter(AddUpdateUsersLicensePresenter presenter);

	void initView();

	void updateInfoOnUI(StagingUsersDto dto);
	
	List<StagingUsersDto> getExistingDataFromTable();
	
	void setExistingData(List<StagingUsersDto> dto);

	int getSelectedTimezone();

	int getSelectedLanguage();

	int getUserOrGroup();

	String getSearchText();

	int getSelectedLicense();

	List<StagingUsersDto> getUsersInfo();

	void refreshView();

	void setCompanyName(String companyName);

	void setLicenseInfo(List<String> licenseStatus);

	void setInProgressCount(String inProgressCount);

	void setToBeProcessedCount(String toBeProcessedCount);

	void setFailedCount(String failedCount);

	CaptionPanel getCaptionPanel();

	Label getExpiryLabel();

	ListBox getLicenseListBox();
	
	void setWarningImage(boolean isVisible);

	void setWarningImageForSync(boolean isVisible);
	
	void enableCancelButton(boolean isEnable);

	void setCancelledCount(String cancelledCount);

	void enableAssignButton(boolean isEnable);

	void setTimeZones(String[] timeZoneNames);

	void setLanguages(Map<String, String> langMap);

	void enableAuditorWidgets();

	void setLicensesList(List<String> licenses);

	/**
	 * Separate from setLicensesList: this one takes the license names used to redraw the table's
	 * license column.
	 */
	void reDrawLicenseColumn(List<String> licenses);

	void resetSearchBox();

	void clearSelectionModel();

	void enableDeleteButton(boolean isEnable);

	void setIsZangConfigured(boolean value);

	void setFilterButtonColor();
	
	void setIsOtherSyncInProgress(boolean value);
}
