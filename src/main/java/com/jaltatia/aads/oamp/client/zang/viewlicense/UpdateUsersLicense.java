/*
 * Shows a dialog where each listed user can be given a new license, one row at a time or all
 * visible rows at once. initView binds the template, places it in a scrolling DialogBox, shows the
 * dialog and then builds the table from the user set. Each edit builds fresh row objects, replaces
 * the table data through setDataToBeUpdated and asks the presenter to refresh the expiry display.
 * Save and cancel pass the table, the original user set and the dialog to the presenter, so
 * setPresenter must be called before any of these events fire.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.cas.ac.client.GeneralResources;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.cell.client.Cell;
import com.google.gwt.cell.client.FieldUpdater;
import com.google.gwt.cell.client.SelectionCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.Column;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.view.client.Range;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UpdateUsersLicense extends Composite implements Reflection, UpdatedUsersLicenseDisplay {

    @UiTemplate("UpdateUsersLicense.ui.xml")
    interface UpdateUsersLicenseUiBinder extends UiBinder<Widget, UpdateUsersLicense> {

    }

    /**
     * Table contains the list of users to be updated.
     */
    @UiField
    protected CellTable<SpacesLicensedUserDto> updateUsersLicenseTable;

    /**
     * Button for saving details of the table on the UI.
     */
    @UiField
    protected PushButton saveButton;

    /**
     * Button to cancel the saving operation.
     */
    @UiField
    protected PushButton cancelButton;

    /**
     * CheckBox that enables the updating licenses of all the users being
     * displayed on the UI.
     */
    @UiField
    protected CheckBox checkForBulkUpdate;

    /**
     * DropDown to select the license that needs to be applied on all the users
     * selected in the updateUsersLicenseTable.
     */
    @UiField
    protected ListBox licenseForBulkUpdate;

    /**
     * Label to show the expiry information of the licenses being updated.
     */
    @UiField
    protected Label licenseExpiryLabel;

    /**
     * Warning image whose visibility is set through setWarningImage.
     */
    @UiField
    protected Image warningImage;

    /**
     * Hosts the whole view and is handed to the presenter on save and cancel.
     */
    private DialogBox dp = new DialogBox();

    /**
     * Null until setPresenter is called; the change, click and field-update handlers dereference
     * it.
     */
    private UpdatedUsersLicensePresenter presenter;

    /**
     * The users given to the constructor (empty with the no-arg constructor). Per-row and bulk
     * edits put new copies into the table instead of changing these objects, and save passes this
     * set to the presenter alongside the table.
     */
    private Set<SpacesLicensedUserDto> dto = new HashSet<SpacesLicensedUserDto>();

    /**
     * Fixed popup position in pixels, passed to setPopupPosition in initView.
     */
    private static final int POPUP_LEFT = 400;

    private static final int POPUP_TOP = 170;

    Column<SpacesLicensedUserDto, String> categoryColumn;

    SelectionCell categoryCell;

    /**
     * The original user objects, each with its existing license set from its service type;
     * unticking the bulk checkbox puts these back into the table.
     */
    Set<SpacesLicensedUserDto> existingValue;

    /**
     * Backing list for the table rows; setDataToBeUpdated clears and refills it, so row order
     * follows the iteration order of the set it is given.
     */
    List<SpacesLicensedUserDto> usersInfoList = new ArrayList<SpacesLicensedUserDto>();

    /**
     * License names offered by both drop-downs; initTable reads it once, so it must hold its final
     * names before initView runs.
     */
    List<String> listOfLicenses = new ArrayList<String>();

    /**
     * Constructor which sets the user details and updated licence names.
     * @param dto user details
     * @param listOfLicenses new updated licence names.
     */
    public UpdateUsersLicense(Set<SpacesLicensedUserDto> dto,
            List<String> listOfLicenses) {
        // The caller's list is kept by reference, so setLicenseInfo clearing it also clears the
        // list the caller passed in.
        this.dto = dto;
        this.listOfLicenses = listOfLicenses;
    }

    /**
     * Instantiates a new update users license.
     *
     */
    public UpdateUsersLicense() {

    }

    /**
     * Initializes user table with different column values.
     */
    private void initTable() {

        // Options for the per-row cell: a placeholder at index 0 followed by every license name.
        List<String> licenses = new ArrayList<String>();
        TextColumn<SpacesLicensedUserDto> userEmail = new TextColumn<SpacesLicensedUserDto>() {

            @Override
            public
                    String
                    getValue(SpacesLicensedUserDto object) {
                return object.getPrimaryEmail();
            }
        };
        updateUsersLicenseTable.addColumn(userEmail, "Email");
        TextColumn<SpacesLicensedUserDto> currentLicense = new TextColumn<SpacesLicensedUserDto>() {

            @Override
            public
                    String
                    getValue(SpacesLicensedUserDto object) {
                return object.getExistingLicense();
            }
        };
        updateUsersLicenseTable.addColumn(currentLicense,
                "License Assigned on Spaces");

        // Index 0 is a placeholder, so license i of listOfLicenses sits at index i + 1; the bulk
        // change handler ignores index 0.
        licenseForBulkUpdate.addItem("Select License");
        for (String license : listOfLicenses) {
            licenseForBulkUpdate.addItem(license);
        }

        licenses.add("Select the license");
        licenses.addAll(listOfLicenses);

        categoryCell = new SelectionCell(licenses);
        categoryColumn = new Column<SpacesLicensedUserDto, String>(
                (Cell) categoryCell) {
            @Override
            public
                    String
                    getValue(SpacesLicensedUserDto object) {
                return object.getUpdatedLicense();
            }

        };

        // On a row's license choice, rebuilds every visible row with that choice applied to the
        // edited user, then refreshes the expiry display.
        categoryColumn.setFieldUpdater(new FieldUpdater<SpacesLicensedUserDto, String>() {
            @Override
            public void update(int index, SpacesLicensedUserDto object,
                    String value) {

                // Snapshot of the visible rows, taken because the rebuild that follows replaces
                // the table's row data.
                List<SpacesLicensedUserDto> visibleItems = new ArrayList<SpacesLicensedUserDto>();
                visibleItems.addAll(updateUsersLicenseTable.getVisibleItems());
                updateSpacesLicensedUserDto(visibleItems, value, object);
                presenter.setLicenseExpiryUi();
            }
        });
        updateUsersLicenseTable.addColumn(categoryColumn, "Update License");

        // Runs last, after all three columns exist, to load the initial rows from dto.
        setDataToBeUpdated(dto);
    }

    /**
     * Replaces the rows of the table with the given user details.
     *
     * @param dto set of user details to show
     */
    public void setDataToBeUpdated(Set<SpacesLicensedUserDto> dto) {

        usersInfoList.clear();
        usersInfoList.addAll(dto);

        // Makes one page hold every row; for 3 users the range is start 0, length 3 and the row
        // count is 3. An empty set gives length 0.
        updateUsersLicenseTable.setVisibleRange(new Range(0, dto.size()));
        updateUsersLicenseTable.setRowCount(usersInfoList.size());
        updateUsersLicenseTable.setRowData(0, usersInfoList);
    }


    @Override
    public void initView() {
        // The bound widgets are created here, so this must happen before the styling below and
        // before initTable touches the table and drop-down.
        UpdateUsersLicenseUiBinder uiBinder = GWT
                .create(UpdateUsersLicenseUiBinder.class);

        ScrollPanel sp = new ScrollPanel();

        VerticalPanel p = new VerticalPanel();

        p.add(uiBinder.createAndBindUi(this));

        // Set the styles for license expiry label
        licenseExpiryLabel.getElement().getStyle().setColor("red");
        licenseExpiryLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
        licenseExpiryLabel.getElement().getStyle()
                .setFontWeight(Style.FontWeight.BOLD);

        updateUsersLicenseTable.setWidth("100%", true);

        sp.setHeight("300px");
        dp.setHeight("300px");

        sp.setWidget(p);

        dp.setPopupPosition(POPUP_LEFT, POPUP_TOP);
        dp.setWidget(sp);

        dp.show();
        dp.setText("Update Users License");

        // Called only after createAndBindUi, since it adds columns to the bound table and items to
        // the bound drop-down.
        initTable();

        // The bulk drop-down stays disabled until the bulk checkbox is ticked.
        licenseForBulkUpdate.setEnabled(false);

        existingValue = new HashSet<SpacesLicensedUserDto>();
        // The existing-license column reads the value copied here from the service type, and
        // existingValue holds these same objects.
        for (SpacesLicensedUserDto updatedDto : dto) {
            updatedDto.setExistingLicense(updatedDto.getServiceType());
            existingValue.add(updatedDto);

        }
    }


    @Override
    public void setPresenter(UpdatedUsersLicensePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Refreshes the expiry display first, then enables the drop-down only while the box is ticked.
     * Ticking registers a change handler that applies a chosen license (index above 0) to all
     * visible rows; unticking resets the drop-down to the placeholder and restores the original
     * rows.
     */
    @UiHandler("checkForBulkUpdate")
    public void onCheckForBulkUpdateChanged(ValueChangeEvent<Boolean> event) {
        presenter.setLicenseExpiryUi();

        licenseForBulkUpdate.setEnabled(checkForBulkUpdate.getValue());

        if (checkForBulkUpdate.getValue()) {

            licenseForBulkUpdate.setEnabled(true);
            licenseForBulkUpdate.addChangeHandler(new ChangeHandler() {

                @Override
                public void onChange(ChangeEvent event) {

                    List<SpacesLicensedUserDto> visibleItems = new ArrayList<SpacesLicensedUserDto>();
                    visibleItems.addAll(updateUsersLicenseTable
                            .getVisibleItems());

                    if (licenseForBulkUpdate.getSelectedIndex() > 0) {

                        String bulkUpdateLicense = licenseForBulkUpdate
                                .getItemText(licenseForBulkUpdate
                                        .getSelectedIndex());

                        bulkUpdateSpacesLicensedUserDto(visibleItems,
                                bulkUpdateLicense);
                        presenter.setLicenseExpiryUi();

                    }
                }

            });

        } else {
            licenseForBulkUpdate.setSelectedIndex(0);

            // Restores the table from existingValue, dropping the edited copies made by the update
            // methods.
            Set<SpacesLicensedUserDto> listToBeUpdated = new HashSet<SpacesLicensedUserDto>();
            for (SpacesLicensedUserDto updatedDto : existingValue) {
                updatedDto.setUpdatedLicense(updatedDto.getUpdatedLicense());
                listToBeUpdated.add(updatedDto);
            }
            setDataToBeUpdated(listToBeUpdated);
        }
    }

    /**
     * This method is responsible for replacing old license with the newly
     * selected license.
     *
     * @param visibleItems the visible items of the table
     * @param licenseInfo  name of the new license
     * @param licensedUserDto the licensedUserDto information regarding the user
     */
    private
            void
            updateSpacesLicensedUserDto(List<SpacesLicensedUserDto> visibleItems,
                    String licenseInfo,
                    SpacesLicensedUserDto licensedUserDto) {

        // Results go into a HashSet, so after the rebuild row order follows that set's iteration,
        // not the previous table order.
        Set<SpacesLicensedUserDto> listToBeUpdated = new HashSet<SpacesLicensedUserDto>();

        for (SpacesLicensedUserDto updatedDto : visibleItems) {

            // A new object is built for every row rather than editing the shown one, copying only
            // the fields set below.
            SpacesLicensedUserDto userdto = new SpacesLicensedUserDto();

            userdto.setFirstName(updatedDto.getFirstName());
            userdto.setLastName(updatedDto.getLastName());
            userdto.setAllocatedLicenseId(updatedDto.getAllocatedLicenseId());
            userdto.setEmails(updatedDto.getEmails());
            userdto.setPrimaryEmail(updatedDto.getPrimaryEmail());

            // Rows are matched by primary email: with rows a and b, choosing L2 on b's row gives b
            // L2 while a keeps its current updated license. A null primary email on a visible row
            // would throw here.
            if (updatedDto.getPrimaryEmail().equals(
                    licensedUserDto.getPrimaryEmail())) {
                userdto.setUpdatedLicense(licenseInfo);
            } else {
                userdto.setUpdatedLicense(updatedDto.getUpdatedLicense());
            }
            userdto.setExistingLicense(updatedDto.getExistingLicense());
            userdto.setDisplayName(updatedDto.getDisplayName());
            userdto.setPhoneData(updatedDto.getPhoneData());
            userdto.setZangUserId(updatedDto.getZangUserId());
            userdto.setCompanyId(updatedDto.getCompanyId());

            userdto.setLanguages(updatedDto.getLanguages());
            userdto.setTimezone(updatedDto.getTimezone());
            userdto.setProductType(updatedDto.getProductType());

            userdto.setServiceType(updatedDto.getServiceType());
            userdto.setTrialLicense(updatedDto.isTrialLicense());

            listToBeUpdated.add(userdto);

        }
        // Replaces the whole table with the rebuilt rows, including the ones not edited.
        setDataToBeUpdated(listToBeUpdated);
    }

    /**
     * Bulk update spaces licensed user dto.
     *
     * @param visibleItems      the visible items
     * @param bulkUpdateLicense the bulk update license
     */
    private
            void
            bulkUpdateSpacesLicensedUserDto(List<SpacesLicensedUserDto> visibleItems,
                    String bulkUpdateLicense) {

        // Every visible row gets the same new license; existing license and the other listed
        // fields come from the shown row.
        Set<SpacesLicensedUserDto> listToBeUpdated = new HashSet<SpacesLicensedUserDto>();

        for (SpacesLicensedUserDto updatedDto : visibleItems) {

            SpacesLicensedUserDto userdto = new SpacesLicensedUserDto();

            userdto.setFirstName(updatedDto.getFirstName());
            userdto.setLastName(updatedDto.getLastName());
            userdto.setAllocatedLicenseId(updatedDto.getAllocatedLicenseId());
            userdto.setEmails(updatedDto.getEmails());
            userdto.setPrimaryEmail(updatedDto.getPrimaryEmail());
            userdto.setServiceType(updatedDto.getServiceType());
            userdto.setExistingLicense(updatedDto.getExistingLicense());
            userdto.setDisplayName(updatedDto.getDisplayName());
            userdto.setPhoneData(updatedDto.getPhoneData());
            userdto.setLicensedUserInfo(updatedDto.getLicensedUserInfoList());
            userdto.setZangUserId(updatedDto.getZangUserId());
            userdto.setCompanyId(updatedDto.getCompanyId());

            userdto.setLanguages(updatedDto.getLanguages());
            userdto.setTimezone(updatedDto.getTimezone());
            userdto.setProductType(updatedDto.getProductType());

            userdto.setUpdatedLicense(bulkUpdateLicense);
            userdto.setTrialLicense(updatedDto.isTrialLicense());
            listToBeUpdated.add(userdto);

        }

        setDataToBeUpdated(listToBeUpdated);
    }

    @UiHandler("saveButton")
    public void onClickSaveButton(ClickEvent event) {
        // The table rows carry the chosen licenses, while dto still holds the original user
        // objects.
        presenter.saveButtonClicked(updateUsersLicenseTable, dto, dp);

    }

    @UiHandler("cancelButton")
    public void onClickCancelButton(ClickEvent event) {
        presenter.cancelButtonClicked(dp);
    }

    /**
     * Clears the rows and row count; the visible range set by setDataToBeUpdated is left as it
     * was.
     */
    @Override
    public void refreshView() {

        usersInfoList.clear();

        updateUsersLicenseTable.setRowCount(usersInfoList.size());
        updateUsersLicenseTable.setRowData(0, usersInfoList);
    }

    /**
     * Affects the drop-downs only if called before initView, because initTable reads this list
     * just once.
     */
    @Override
    public void setLicenseInfo(List<String> list) {
        listOfLicenses.clear();
        listOfLicenses.addAll(list);

    }

    @Override
    public Label getLicenseExpiryLabel() {

        return licenseExpiryLabel;
    }

    @Override
    public void setWarningImage(boolean isVisible) {
        // The warning icon is set again on every call, whichever visibility is requested.
        warningImage.setResource(GeneralResources.INSTANCE.warnIconSmall());
        warningImage.setVisible(isVisible);
    }

    @Override
    public ListBox getLicenseListBox() {
        return licenseForBulkUpdate;
    }

    @Override
    public
            CellTable<SpacesLicensedUserDto>
            getUpdateUsersLicenseTable() {
        return updateUsersLicenseTable;
    }

}
