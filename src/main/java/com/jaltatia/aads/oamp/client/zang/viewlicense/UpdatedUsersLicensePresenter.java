/*
 * Drives the dialog where an administrator changes the license of several users at once, and
 * colours license choices by how close each license is to expiring. setView binds the display and
 * starts an asynchronous expiry request. The reply colours the options of the shared list box,
 * records each license's state in the static licenseMap, and then colours the option list in every
 * table row from that map. A save copies the table rows, validates each row's chosen license, and
 * builds emailToUpdatedLicenseMap. It then asks for confirmation, and on OK sends only the changed
 * users; success makes the parent presenter reload its table.
 */
package com.jaltatia.aads.oamp.client.zang.viewlicense;

import com.jaltatia.aads.oamp.client.common.SpacesLicensedUserDto;
import com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.AddUpdateUsersLicenseServiceAsync;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseService;
import com.jaltatia.aads.oamp.client.requests.ViewUsersLicenseServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.WarningDialog;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.OptionElement;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.dom.client.TableCellElement;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is presenter of UpdatedUserLicense
 */
public class UpdatedUsersLicensePresenter extends Presenter implements Reflection
{
    
    /**
     * The class  display.
     */
    private UpdatedUsersLicenseDisplay display;
    
    /**
     * The class view users license service async.
     */
    private ViewUsersLicenseServiceAsync viewUsersLicenseService;
    
    /**
     * The list of updatedUsers.
     */
    List<SpacesLicensedUserDto> updatedUsers;
    
    /**
     * The confirm dialog.
     */
    private ChoiceDialog confirmDialog = null;
    
    /**
     * The set of licensedUserList.
     */
    Set<SpacesLicensedUserDto> licensedUserList = null;
    
    /**
     * The viewUsersLicensePresenter.
     */
    ViewUsersLicensePresenter viewUsersLicensePresenter;
    
    /**
     * The AddUpdateUsersLicenseServiceAsync.
     */
    AddUpdateUsersLicenseServiceAsync addUsersLicenseService;
    
    /**
     * License keys containing this text are not checked for expiry and their option is always
     * coloured green.
     */
    private static final String ESSENTIAL = "Essential";
    /**
     * Expired, AboutToExpire and NotExpired are the values stored per license name in the map that
     * getLicenseExpiry builds.
     */
    private static final String EXPIRED = "Expired";
    private static final String ABOUTTOEXPIRE = "AboutToExpire";
    private static final String NOTEXPIRED = "NotExpired";
    /**
     * A chosen license whose lower-cased text contains this word counts as no choice made, and it
     * blocks the whole save.
     */
    private static final String SELECT = "select";
    
    /**
     * Response Map for Each License Model.
     */
    private static Map<String,String> licenseMap = new HashMap<String, String>();
    
    /**
     * The Email to Updated License Map.
     */
    private Map<String,String> emailToUpdatedLicenseMap;
    
    /**
     * The class constructor.
     */
    public UpdatedUsersLicensePresenter()
    {
        // GWT.create makes the RPC proxies: this one saves license changes, the next one fetches
        // license expiry dates.
        viewUsersLicenseService = GWT.create(ViewUsersLicenseService.class);
        addUsersLicenseService = GWT.create(AddUpdateUsersLicenseService.class);
    }
    
    @Override
    public void go()
    {
        
    }
    
    @Override
    public void setView(Object view)
    {
        // Throws ClassCastException if the view is not an UpdatedUsersLicenseDisplay; the
        // presenter is registered before initView so the display can call back into it while it
        // builds.
        this.display = (UpdatedUsersLicenseDisplay) view;
        this.display.setPresenter(this);
        this.initView();
        
    }
    
    /**
     * Method to initialize the view.
     */
    public void initView()
    {
        display.initView();
        // The expiry request is asynchronous, so the colouring happens later and needs the list
        // box and the table rows to exist by then.
        this.getLicenseExpiry(display.getLicenseExpiryLabel(), display.getLicenseListBox());
        
    }
    
    @Override
    public void setEventBus(HandlerManager eventBus)
    {
        
    }
    
    @Override
    public void setModel(Object model)
    {
    }
    
    /**
     * Save button clicked.
     *
     * @param updateUsersLicenseTable the update users license table
     * @param dto the dto
     * @param dp the dp
     */
    public void saveButtonClicked(CellTable<SpacesLicensedUserDto> updateUsersLicenseTable, Set<SpacesLicensedUserDto> dto, final DialogBox dp)
    {
        // Takes only the rows the table currently shows; the list is a copy, but the DTOs in it
        // are shared and are changed again when the user confirms.
        this.updatedUsers = new LinkedList<SpacesLicensedUserDto>(updateUsersLicenseTable.getVisibleItems());
        // Set membership uses the DTOs' own equality, so selected users that compare equal
        // collapse to one entry.
        this.licensedUserList = new HashSet<SpacesLicensedUserDto>();
        this.licensedUserList.addAll(dto);
        
        // Validation also rebuilds emailToUpdatedLicenseMap, which the confirm listener reads
        // later, so it must run first.
        if (this.validateAndGetUpdatedLicenseInfo()) {
            this.confirmSaveDialog(dp);
        } else {
            
            // Shown when any row has no choice or a placeholder choice, or when no row picked a
            // license different from its existing one.
            new ErrorDialog(
                    "Please choose the license to be updated for all the selected users.\nNote: Updated license should not be same as the license already assigned to those users.")
                    .center();
        }
        
    }
    
    /**
     * Confirm save dialog.
     *
     * @param dp the dialog to dispaly
     */
    private void confirmSaveDialog(final DialogBox dp)
    {
        // Runs once the user presses a button in the confirmation dialog; OK is recognised by
        // comparing the button text with the localised OK label.
        ChoiceDialogListener choiceListener = new ChoiceDialogListener()
        {
            @Override
            public void handleChoice(String choice)
            {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    
                    // The map comes from the last validation; if it is empty or missing, nothing
                    // is sent, although the dialog still closes.
                    if (UpdatedUsersLicensePresenter.this.emailToUpdatedLicenseMap != null && !UpdatedUsersLicensePresenter.this.emailToUpdatedLicenseMap.isEmpty()) {
                        
                        List<SpacesLicensedUserDto> updatedLicenseInfo = new ArrayList<SpacesLicensedUserDto>();
                        
                        // Rows whose license did not change are not in the map and are left out;
                        // for example, three rows with two changes produce a list of two users.
                        for (SpacesLicensedUserDto user : UpdatedUsersLicensePresenter.this.updatedUsers) {
                            
                            if (UpdatedUsersLicensePresenter.this.emailToUpdatedLicenseMap.containsKey(user.getPrimaryEmail())) {
                                
                                // Stores the trimmed license name, not the full option text, on
                                // the same DTO the table holds.
                                user.setUpdatedLicense(UpdatedUsersLicensePresenter.this.emailToUpdatedLicenseMap.get(user.getPrimaryEmail()));
                                
                                updatedLicenseInfo.add(user);
                                
                            }
                            
                        }
                        
                        saveUpdatedUserInfo(updatedLicenseInfo, dp);
                        
                    }
                }
                // Hides the dialog on every choice, Cancel included; on OK the save request has
                // already been sent asynchronously.
                confirmDialog.hide();
                
            }
            
        };
        StringBuilder confirmationDialogTextBuilder = new StringBuilder();
        confirmationDialogTextBuilder.append("Are you sure you want to change the license?. Click Ok to proceed");
        // A glass-enabled warning dialog with OK and Cancel buttons, centred over the page.
        confirmDialog =
                new WarningDialog(choiceListener, GeneralMessages.INSTANCE.confirmationPopupTitle(), confirmationDialogTextBuilder.toString(),
                        new String[] { AdminCoreMessages.INSTANCE.ok(), AdminCoreMessages.INSTANCE.cancel() });
        confirmDialog.setGlassEnabled(true);
        confirmDialog.center();
    }
    
    /**
     * Validate and get updated license info.
     *
     * @return true, if successful
     */
    private boolean validateAndGetUpdatedLicenseInfo()
    {
        String license;
        // Stays false unless at least one row picks a license that differs from the row's existing
        // license.
        boolean licenseUpdated = false;
        if (this.updatedUsers != null && !this.updatedUsers.isEmpty()) {
            // A fresh map for each attempt, so choices from an earlier failed attempt do not carry
            // over.
            this.emailToUpdatedLicenseMap = new HashMap<String, String>();
            for (SpacesLicensedUserDto user : this.updatedUsers) {
                
                license = user.getUpdatedLicense();
                if (!ClientUtils.isStringNullOrEmpty(license)) {
                    // Keeps the text before the first space or opening parenthesis, so "Basic (3
                    // left)" becomes "Basic"; text that starts with a space becomes empty and is
                    // rejected next.
                    license = license.split("[ (]")[0];
                }
                // One invalid row makes the whole result false and stops the loop, even if earlier
                // rows have already put entries in the map.
                if (ClientUtils.isStringNullOrEmpty(license) || license.toLowerCase().contains(SELECT)) {
                    licenseUpdated = false;
                    break;
                } else if (!license.equalsIgnoreCase(user.getExistingLicense())) {
                    // The comparison ignores case; the key is the primary email, so a later row
                    // with the same email overwrites an earlier one.
                    this.emailToUpdatedLicenseMap.put(user.getPrimaryEmail(), license);
                    licenseUpdated = true;
                }
                
            }
        }
        // Example: row A goes from Basic to Power and row B keeps Power, which gives the map {A:
        // Power} and true; if B showed "Select..." instead, the result is false.
        return licenseUpdated;
    }
    
    /**
     * Save updated license info.
     *
     * @param updatedLicenseInfo the updated license info
     * @param dp the dialog to display
     */
    private void saveUpdatedUserInfo(List<SpacesLicensedUserDto> updatedLicenseInfo, final DialogBox dp)
    {
        // Sends only the changed users, each carrying its new license set on the DTO.
        viewUsersLicenseService.saveUpdatedUserInfo(updatedLicenseInfo, new AdminAsyncCallback<Void>(new AsyncCallback<Void>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
                // The update dialog stays open on failure, so the user's choices remain for
                // another try.
                new ErrorDialog("Failed to update the license " + " " + caught.getLocalizedMessage()).center();
                
            }
            
            @Override
            public void onSuccess(Void arg)
            {
                // setParentPresenter must have been called, because the parent reloads its table
                // and clears its selection after the dialog closes.
                dp.hide();
                UpdatedUsersLicensePresenter.this.viewUsersLicensePresenter.retrieveUsersLicenseInfoFromDB();
                UpdatedUsersLicensePresenter.this.viewUsersLicensePresenter.clearSelectionModel();
                
            }
        }));
        
    }
    
    /**
     * Gets the license expiry.
     *
     * @param licenseExpiry the license expiry
     * @param licenseListBox the license list box
     */
    public void getLicenseExpiry(final Label licenseExpiry, final ListBox licenseListBox)
    {
        // The reply maps a license key to an expiry time in milliseconds; the key's first word is
        // the license name, and zero is treated as no expiry.
        addUsersLicenseService.getLicenseExpiryDate(new AdminAsyncCallback<Map<String, Long>>(new AsyncCallback<Map<String, Long>>()
        {
            @Override
            public void onFailure(Throwable caught)
            {
                new ErrorDialog("Failed to get license expiry date " + caught.getLocalizedMessage()).center();
                
            }
            
            @Override
            public void onSuccess(Map<String, Long> licenseExpiryMap)
            {
                // 31 days in seconds, which is 2,678,400; diff is compared in seconds.
                final long ABOUTTOEXPIRETIME = 31 * 24 * 60 * 60;
                StringBuilder builder = new StringBuilder();
                // i moves forward once per map entry and picks the list box option at the same
                // position; an option is only recoloured and recorded when its text contains that
                // entry's license name.
                int i = 0;
                // The ListBox element is cast to a SelectElement to reach each option's style.
                SelectElement selectElement = licenseListBox.getElement().cast();
                NodeList<OptionElement> options = selectElement.getOptions();
                Map<String, String> expiryLicenseMap = new HashMap<String, String>();
                String licenseName;
                for (Map.Entry<String, Long> entry : licenseExpiryMap.entrySet()) {
                    long diff;
                    long expirationTime = entry.getValue();
                    // A zero time or an Essential key skips straight to green colouring with no
                    // warning text.
                    if (expirationTime != 0 && !entry.getKey().contains(ESSENTIAL)) {
                        Date date = new Date();
                        // getTimezoneOffset gives UTC minus local time in minutes; negated, it is
                        // the local shift, so for UTC+5:30 this yields +330 and adds 19,800,000 ms
                        // to the expiry time.
                        int offset = date.getTimezoneOffset();
                        offset *= -1;
                        expirationTime = expirationTime + offset * 60 * 1000;
                        long currentTime = date.getTime();
                        Date expirationDate = new Date(expirationTime);
                        // The difference is first in milliseconds and is then divided down to
                        // whole seconds.
                        diff = expirationTime - currentTime;
                        diff /= 1000;
                        String[] licenseAndCount = entry.getKey().split(" ");
                        licenseName = licenseAndCount[0];
                        // A negative value means the expiry is in the past; up to 31 days ahead,
                        // inclusive, counts as about to expire, and anything later is green.
                        if (diff < 0) {
                            builder.append(licenseName + " license" + " has been expired on " + expirationDate.toLocaleString() + ". ");
                            if (options.getItem(i).getText().contains(licenseName)) {
                                options.getItem(i).getStyle().setColor("#FF0000");
                                expiryLicenseMap.put(licenseName, EXPIRED);
                            }
                        } else if (diff <= ABOUTTOEXPIRETIME) {
                            // Example: 2,000,000 seconds left, about 23 days, lands here, turns
                            // the option red and adds a warning sentence.
                            builder.append(licenseName + " license is about to expiry on " + expirationDate.toLocaleString() + ". ");
                            if (options.getItem(i).getText().contains(licenseName)) {
                                options.getItem(i).getStyle().setColor("#FF0000");
                                expiryLicenseMap.put(licenseName, ABOUTTOEXPIRE);
                            }
                        } else {
                            if (options.getItem(i).getText().contains(licenseName)) {
                                options.getItem(i).getStyle().setColor("#32CD32");
                                expiryLicenseMap.put(licenseName, NOTEXPIRED);
                            }
                        }
                    } else {
                        // This branch does not check the option text before colouring the option
                        // at position i.
                        options.getItem(i).getStyle().setColor("#32CD32");
                    }
                    i++;
                }
                
                // Replaces the static map shared by all instances of this presenter;
                // setLicenseExpiryUi reads it next, so the order matters.
                UpdatedUsersLicensePresenter.setLicenseMap(expiryLicenseMap);
                UpdatedUsersLicensePresenter.this.setLicenseExpiryUi();
                String warningText = builder.toString();
                // The label text is only set when at least one license has expired or is near
                // expiry; otherwise the label keeps its old text and only the warning image is
                // hidden.
                if (!ClientUtils.isStringNullOrEmpty(warningText)) {
                    licenseExpiry.setText(warningText);
                    UpdatedUsersLicensePresenter.this.display.setWarningImage(true);
                } else {
                    UpdatedUsersLicensePresenter.this.display.setWarningImage(false);
                }
                
            }
        }));
    }
    
    /**
     * Cancel button clicked.
     *
     * @param dp the dp
     */
    public void cancelButtonClicked(DialogBox dp)
    {
        // Closes the dialog without sending any request.
        dp.hide();
        this.display.refreshView();
    }
    
    /**
     * Sets the parent presenter.
     *
     * @param viewUsersLicensePresenter the new parent presenter
     */
    public void setParentPresenter(ViewUsersLicensePresenter viewUsersLicensePresenter)
    {
        // Needed before a save can succeed, because the success callback calls this parent
        // presenter.
        this.viewUsersLicensePresenter = viewUsersLicensePresenter;
    }
    
    /**
     * Getter for licenseMap.
     *
     * @return the licenseMap.
     */
    public static Map<String, String> getLicenseMap()
    {
        // Static, so it holds the state from the most recent expiry reply of any instance; it is
        // empty until a reply arrives.
        return licenseMap;
    }
    
    /**
     * Setter for licenseMap.
     *
     * @param licenseMap the licenseMap to set.
     */
    public static void setLicenseMap(Map<String, String> licenseMap)
    {
        // Stores the given map reference itself.
        UpdatedUsersLicensePresenter.licenseMap = licenseMap;
    }
    
    /**
     * The Method to color the license options of each user row by license expiry state.
     *
     */
    void setLicenseExpiryUi()
    {
        // Recolours every row's license drop-down from the current licenseMap.
        int x;
        for (x = 0; x < this.display.getUpdateUsersLicenseTable().getRowCount(); x++) {
            // Expects the third cell of each row to hold a select element as the last child of its
            // last child; a different cell layout breaks this cast.
            SelectElement selectElement = this.display.getUpdateUsersLicenseTable().getRowElement(x).getCells().getItem(2).getLastChild().getLastChild().cast();
            NodeList<OptionElement> options = selectElement.getOptions();
            // Option 0 is always green; license options start at index 1 and are matched in the
            // map's iteration order.
            options.getItem(0).getStyle().setColor("#32CD32");
            
            int i = 1;
            for (Map.Entry<String, String> entry : getLicenseMap().entrySet()) {
                // The literals match the EXPIRED and ABOUTTOEXPIRE values, and both states turn an
                // option red when its text contains that license name; every other option turns
                // green.
                if (entry.getValue().equals("Expired") && options.getItem(i).getText().contains(entry.getKey())) {
                    options.getItem(i).getStyle().setColor("#FF0000");
                } else if (entry.getValue().equals("AboutToExpire") && options.getItem(i).getText().contains(entry.getKey())) {
                    options.getItem(i).getStyle().setColor("#FF0000");
                } else {
                    options.getItem(i).getStyle().setColor("#32CD32");
                }
                i++;
            }
            if (getLicenseMap() == null) {
                options.getItem(i).getStyle().setColor("#32CD32");
            }
            
        }
    }
    
}
