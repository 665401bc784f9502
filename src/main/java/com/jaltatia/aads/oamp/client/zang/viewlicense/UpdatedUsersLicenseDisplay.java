package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

import java.util.List;

/**
 * The contract a presenter uses to drive the license-update view: building it, clearing it, and
 * reaching its label, dropdown and table.
 */
public interface UpdatedUsersLicenseDisplay {

    /**
     * This method is responsible for rendering the view and its fields.
     */
    void initView();


    /**
     * Must be set before the user interacts. The view calls this presenter from its edit,
     * bulk-update, save and cancel handlers.
     */
    void setPresenter(UpdatedUsersLicensePresenter presenter);


    /**
     * This method is responsible for clearing the rows in the table.
     */
    void refreshView();

    /**
     * Sets the license info.
     *
     * @param licenseName names of the licenses available for update
     */
    void setLicenseInfo(List<String> licenseName);

    /**
     * Gets the license expiry label.
     *
     * @return the license expiry label
     */
    Label getLicenseExpiryLabel();

    /**
     * Sets the warning image visibility.
     *
     * @param isVisible the new warning image visibility
     */
    void setWarningImage(boolean isVisible);

    /**
     * Gets the list box that lists the licenses available for update.
     *
     * @return the licenseListBox
     */
    ListBox getLicenseListBox();

    /**
     * Gets the update users license table.
     *
     * @return the updated users license table
     */
    CellTable<SpacesLicensedUserDto> getUpdateUsersLicenseTable();
}
