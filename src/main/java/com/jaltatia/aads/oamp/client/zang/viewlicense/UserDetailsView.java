/*
 * Shows one user's details in a read-only popup: names, timezone, one language, primary email,
 * license type and expiry, and a table of phone numbers. initView binds the UI fields, opens the
 * dialog at a fixed spot, sets up the phone columns and locks the text boxes.
 * getUpdatedInfoForUser asks the presenter to fetch fresh license data, and the presenter later
 * calls showUpdatedInfo with the DTO and the result. The OK button hands the dialog to the
 * presenter, which hides it and reloads the parent table. setPresenter must be called before
 * either of these calls.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserPhoneData;
import com.jaltatia.aads.oamp.client.common.SpacesUserLicenseInfo;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The class used for display a popup for updatedUserInfo.
 */
public class UserDetailsView extends Composite implements UserDetailsDisplay, Reflection
{
       
    @UiField
    protected Label emailAddressLabel;
    
    @UiField
    protected TextBox emailAddress;
    
    @UiField
    protected Label firstNameLabel;
    
    @UiField
    protected TextBox firstName;
    
    @UiField
    protected Label lastNameLabel;
    
    @UiField
    protected TextBox lastName;
    
    @UiField
    protected Label timezoneLabel;
    
    @UiField
    protected TextBox timezone;
    
    @UiField
    protected Label languageLabel;
    
    @UiField
    protected TextBox language;

    @UiField
    protected Label licenseLabel;

    @UiField
    protected TextBox licenseInfo;
    
    @UiField
    protected Label licenseExpiryLabel;

    @UiField
    protected TextBox licenseExpiry;
    
    @UiField
    protected Label phoneNumberLabel;
    
    /**
     * Rows come from the DTO's phone list in showUpdatedInfo.
     */
    @UiField
    protected CellTable<SpacesLicensedUserPhoneData> userPhoneData;

    @UiField
    protected PushButton okButton;    

    private UserDetailsPresenter presenter;
    
    /**
     * Each view owns one dialog; it is passed to the presenter on OK so the presenter can close
     * it.
     */
    private DialogBox dp = new DialogBox();
    
    /**
     * The dialog's fixed left and top position, in pixels.
     */
    private static final int POPUP_LEFT = 120;
    
    private static final int POPUP_TOP = 170;
    
    /**
     * The class UI binder.
     * 
     */
    interface UserDetailsViewUiBinder extends UiBinder<Widget, UserDetailsView>
    {
    }

    @Override
    public void initView()
    {
        // Binding fills the @UiField widgets, so it must come before any of them is used below.
        UserDetailsViewUiBinder uiBinder = (UserDetailsViewUiBinder) GWT.create(UserDetailsViewUiBinder.class);
        FlowPanel vp = new FlowPanel();
        vp.add(uiBinder.createAndBindUi(this));
        dp.setAnimationEnabled(true);
        dp.setGlassEnabled(true);
        dp.setPopupPosition(POPUP_LEFT, POPUP_TOP);
        dp.show();
        dp.setWidget(vp);
        dp.setText("User Information");
        // Runs after binding because userPhoneData is a bound field.
        this.initPhoneNumberDataTable();
        this.firstName.setReadOnly(true);
        this.lastName.setReadOnly(true);
        this.timezone.setReadOnly(true);
        this.language.setReadOnly(true);
        this.licenseInfo.setReadOnly(true);
        this.emailAddress.setReadOnly(true);
        this.licenseExpiry.setReadOnly(true);
    }
    
    /**
     * Method to initilize phone number information table.
     */
    private void initPhoneNumberDataTable()
    {
        // A row without a phone number, null or empty, shows a blank cell in both columns.
        TextColumn<SpacesLicensedUserPhoneData> type = new TextColumn<SpacesLicensedUserPhoneData>()
        {
            @Override
            public String getValue(SpacesLicensedUserPhoneData object)
            {
                if(object.getPhoneNumber() != null && !object.getPhoneNumber().isEmpty())
                {
                    return object.getType();
                }
                else
                {
                    return null;
                }
            }
        };
        this.userPhoneData.addColumn(type, "Type");
        TextColumn<SpacesLicensedUserPhoneData> value = new TextColumn<SpacesLicensedUserPhoneData>()
        {
            @Override
            public String getValue(SpacesLicensedUserPhoneData object)
            {
                if(object.getPhoneNumber() != null && !object.getPhoneNumber().isEmpty())
                {
                    return object.getPhoneNumber();
                }
                else
                {
                    return null;
                }
            }
        };
        this.userPhoneData.addColumn(value, "Phone Number");
        // The table starts empty until showUpdatedInfo supplies rows.
        this.userPhoneData.setRowCount(0);
    }
    
    /**
     * Get the updated user info from Zang server.
     * @param dto
     */
    public void getUpdatedInfoForUser(SpacesLicensedUserDto dto)
    {
        // The fetch is asynchronous; the result comes back through showUpdatedInfo.
        this.presenter.getUpdatedInfo(dto);
    }

    @Override
    public void setPresenter(UserDetailsPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showUpdatedInfo(SpacesLicensedUserDto dto, List<SpacesUserLicenseInfo> info)
    {
        this.firstName.setText(dto.getFirstName());
        this.lastName.setText(dto.getLastName());
        this.timezone.setText(dto.getTimezone());
        // Only the first language from the set's iterator is shown; with several languages, the
        // set's iteration order decides which one.
        if(dto.getLanguages() != null && !dto.getLanguages().isEmpty())
        {
            Set<String> languages = dto.getLanguages();
            Iterator<String> iterator = languages.iterator();
            if(iterator.hasNext())
            {
                String lang = iterator.next();
                this.language.setText(lang);
            }
        }
        this.emailAddress.setText(dto.getPrimaryEmail());
        // Only the first license entry is used; an empty list leaves the license fields as they
        // were.
        Iterator<SpacesUserLicenseInfo> iterator = info.iterator();
        if(iterator.hasNext())
        {
            SpacesUserLicenseInfo userlicenseInfo = iterator.next();
            String license = userlicenseInfo.getServiceType();
            this.licenseInfo.setText(license);
            // Zero means no expiry date, and the field is left as it was.
            if(userlicenseInfo.getExpirationDate() != 0)
            {
                Date date = new Date();
                int offset = date.getTimezoneOffset();
                offset *= -1;
                // The local shift is subtracted here; for UTC+2 the offset becomes 120, so
                // 7,200,000 ms is taken off before formatting in local time.
                Date localTime = new Date(userlicenseInfo.getExpirationDate() - offset * 60 * 1000);
                this.licenseExpiry.setText(localTime.toLocaleString());
            }
        }
        // Clears old rows before the new data is set.
        this.userPhoneData.setRowCount(0);
        if(dto.getPhoneData() != null && !dto.getPhoneData().isEmpty())
        {
            List<SpacesLicensedUserPhoneData> phoneData = new ArrayList<SpacesLicensedUserPhoneData>();            
            for(SpacesLicensedUserPhoneData data:dto.getPhoneData())
            {
                // Drops entries with a null number, while empty numbers stay and show blank cells;
                // the filtered list replaces the phone list on the caller's DTO.
                if(data.getPhoneNumber() != null)
                {
                    phoneData.add(data);
                }
            }
            dto.setPhoneData(phoneData);
        }
        this.userPhoneData.setRowData(dto.getPhoneData());
    }
    
    /**
     * Handles a click on the Ok button of the user details popup.
     *
     * @param event
     *            - click event
     */
    @UiHandler("okButton")
    public void onClickOkButton(ClickEvent event)
    {
        // The presenter hides this dialog and reloads the parent user table.
        this.presenter.refreshData(dp);
                
    }
    
}
