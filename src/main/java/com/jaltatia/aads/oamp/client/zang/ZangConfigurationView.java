/*
 * Implements the display half of a GWT model-view-presenter screen for integration settings:
 * connection fields, a domain list, an LDAP phone-number choice, a license table and a
 * license-sync schedule. UiBinder builds the widgets, and initView lays them out and wires
 * listeners. Clicks and checkbox changes are forwarded to ZangConfigurationPresenter, which fills
 * the form back through setters such as setZangURI, setSyncIntervalHour and setLicenseInfo.
 * setPresenter must be called before initView, because initView immediately calls the presenter
 * and reads its models. Several methods check AdminApp.isAdmin() again, so later presenter
 * callbacks cannot make the form editable for a non-administrator.
 */
package com.jaltatia.aads.oamp.client.zang;

import com.jaltatia.aads.oamp.client.common.SpacesLicenseInformation;
import com.jaltatia.aads.oamp.client.messages.ZangConfigurationMessage;
import com.jaltatia.cas.ac.client.GeneralResources;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.TimeSelectWidget;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.oamp.client.ldapMvp.activedirectory.LdapConfigDisplay;
import com.jaltatia.cas.oamp.client.messages.LdapMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.cellview.client.CellTable;
import com.google.gwt.user.cellview.client.TextColumn;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.RadioButton;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.Date;
import java.util.List;

public class ZangConfigurationView extends Composite implements ZangConfigurationDisplay, Reflection
{
    /**
     * Starts with a fixed host name and is capped at MAX_URL_LENGTH characters in initView;
     * getZangUri returns it trimmed.
     */
    @UiField
    protected TextBox zangURI;
    
    /**
     * Holds one domain per line and is always disabled here; setDomains joins an array into it and
     * getDomains splits it back.
     */
    @UiField
    protected TextArea domain;
    
    @UiField
    protected TextBox zangAPIKey;

    @UiField
    protected PasswordTextBox zangAPIKeySecret;
    
    /**
     * Display-only: it is disabled in initView and again in both branches of the integration click
     * handler.
     */
    @UiField
    protected TextBox zangAPICompanyName;

    @UiField
    protected PushButton submitButton;

    @UiField
    protected PushButton cancelButton;

    @UiField
    protected PushButton forceUpdate;
    
    @UiField
    protected PushButton saveAuditButton;
    
    @UiField
    protected PushButton cancelAuditButton;
    
    @UiField
    protected PushButton stopAuditButton;
    
    @UiField
    protected PushButton deleteAuditButton;
    
    @UiField
    protected Label topLabel;
    
    @UiField
    protected CheckBox enableZangIntegration;
    
    @UiField
    protected CheckBox enableLicenseSynchronization;
    
    /**
     * Its visibility follows both the integration checkbox and the license-sync checkbox, or the
     * model's sync flag for non-administrators.
     */
    @UiField
    protected CaptionPanel zangSyncPanel;

    @UiField
    protected Label lastSyncStatus;
    
    @UiField
    protected Label lastSyncTime;
    
    @UiField
    protected TimeSelectWidget syncTime;
    
    @UiField
    protected CheckBox scheduleSync;

    @UiField
    protected ListBox syncValue;

    @UiField
    protected ListBox syncUnit;
    
    @UiField
    protected Label syncInstructionsOne;
    
    @UiField
    protected Label statusLabel;
    
    @UiField
    protected Label status;
    
    @UiField
    protected Label statusMessage;
    
    @UiField
    protected Label licenseInfoLabel;
    
    @UiField
    protected Label ldapphonenumber;
    
    /**
     * Exactly one of these four radio buttons is selected by setLdapPhoneSyncvalue and read back
     * by getLdapPhoneNumberSyncValue.
     */
    @UiField
    protected RadioButton both;
    
    @UiField
    protected RadioButton work;
    
    @UiField
    protected RadioButton mobile;
    
    @UiField
    protected RadioButton none;
    
    /**
     * Shows three text columns (license, expiration date, available count), built in
     * initLicenseInfoTable and filled by setLicenseInfo.
     */
    @UiField
    protected CellTable<SpacesLicenseInformation> licenseInfo;
    
    @UiField
    protected Label warningMessageLabel;
    
    @UiField
    protected Image warningImage;

    private ZangConfigurationPresenter presenter;

    /**
     * Created up front so the isShowing check in showError has a dialog to test on the first
     * error; showError then replaces it with a new dialog for each message it shows.
     */
    private ErrorDialog errorDialog = new ErrorDialog(GeneralMessages.INSTANCE.serverExceptionConsultLogs());

    /**
     * These status strings are the case labels in setLastSyncStatus; any other value is shown as
     * an unknown status.
     */
    private static final String SUCCESSFUL = "SUCCESSFUL";
    private static final String IN_PROGRESS = "IN_PROGRESS";
    private static final String FAILED = "FAILED";
    private static final String STOPPING = "STOPPING";
    private static final String STOPPED = "STOPPED";
    /**
     * Shown in the expiration column in place of a date when the stored expiration time is 0.
     */
    private static final String NOT_ACTIVATED = "NOT ACTIVATED";
    
    /**
     * syncValue is filled with 1 to 52, so the value n sits at index n - 1; with the weeks unit
     * the largest interval is 52 * 168 = 8,736 hours.
     */
    private static final int REPEAT_VALUE_MAX = 52;
    /**
     * Applied as the maximum length of the URI, API key and secret boxes.
     */
    private static final int MAX_URL_LENGTH = 256;
    
    /**
     * getSyncIntervalHours indexes this array with syncUnit's selected index, so the unit list
     * items must be added in the same order as the enum constants.
     */
    private LdapConfigDisplay.SyncUnit[] syncUnitsArr = LdapConfigDisplay.SyncUnit.values();
    private static final String SPACES_URI = "accounts.avayacloud.com";
    
    /**
     * setStatus compares against these strings case-insensitively to choose the status color.
     */
    private static final String OFFLINE = "offline";
    private static final String ONLINE = "online";
    
    /** The BOTH, WORK, MOBILE, and NONE values select which user phone numbers are synchronized from LDAP.
     * 
     *  <ul>
     *      <li>BOTH - work and mobile phone numbers</li>
     *      <li>WORK - only the work phone number</li>
     *      <li>MOBILE - only the mobile phone number</li>
     *      <li>NONE - no phone number</li>
     *  </ul>
     */
    public static final String BOTH = "BOTH";
    public static final String WORK = "WORK";
    public static final String MOBILE = "MOBILE";
    public static final String NONE = "NONE";
    
    /**
     * Order matters here: the UiBinder call must come before any field access, and the presenter
     * must already be set.
     */
    @Override
    public void initView()
    {
    	
        // createAndBindUi fills every @UiField member from ZangConfigurationView.ui.xml; until it
        // runs those fields are null.
        ZangConfigurationUiBinder uiBinder = GWT
                .create(ZangConfigurationUiBinder.class);
        initWidget(uiBinder.createAndBindUi(this));

        /**
         * User Interface Setup
         */
        topLabel.setText(ZangConfigurationMessage.INSTANCE.labelText());
        initLicenseInfoTable();
        zangURI.setText(SPACES_URI);
        domain.setEnabled(false);
        zangAPICompanyName.setEnabled(false);
        zangURI.setMaxLength(MAX_URL_LENGTH);
        zangAPIKey.setMaxLength(MAX_URL_LENGTH);
        zangAPIKeySecret.setMaxLength(MAX_URL_LENGTH);

        // Trigger Get Zang Configuration and Zang Sync Configuration information
        presenter.getZangConfigDetails();
        presenter.getZangAuditDetails();

        // Disable Save, Cancel and Refresh and Sync settings if user is not administrator
        boolean isAdminUser = AdminApp.isAdmin();
        scheduleSync.setEnabled(isAdminUser);
        syncValue.setEnabled(isAdminUser);
        syncUnit.setEnabled(isAdminUser);
        syncTime.setEnabled(isAdminUser);

        forceUpdate.setEnabled(isAdminUser);
        saveAuditButton.setEnabled(isAdminUser);
        cancelAuditButton.setEnabled(isAdminUser);
        stopAuditButton.setEnabled(isAdminUser);
        deleteAuditButton.setEnabled(isAdminUser);
        
        // For an administrator, editability follows the current state of the integration checkbox,
        // and the sync panel appears only when both checkboxes are ticked.
        if (isAdminUser)
        {
            boolean isChecked = isEnableZangIntegration();
            enableZangConfigurationFormFields(isChecked);
            enableLicenseSynchronization.setEnabled(isChecked);
            submitButton.setEnabled(isChecked);
            zangSyncPanel.setVisible(isChecked && enableLicenseSynchronization.getValue());
            syncTime.setValue(presenter.getZangAuditModel().getStartDate());
            // Scheduling starts ticked; a later setSyncIntervalHour(0) from the presenter clears
            // it.
            scheduleSync.setValue(true);
        }
        else
        {
        	domain.setEnabled(false);
        	zangAPICompanyName.setEnabled(false);
            enableZangConfigurationFormFields(false);
            enableLicenseSynchronization.setEnabled(false);
            enableLicenseSynchronization.setValue(presenter.getZangConfigModel().isEnableSynch());
            enableZangIntegration.setEnabled(false);
            enableZangIntegration.setValue(presenter.getZangConfigModel().isEnableZangIntegretion());
            submitButton.setEnabled(false);
            submitButton.setVisible(false);
            cancelButton.setVisible(false);
            cancelButton.setEnabled(false);
            zangSyncPanel.setVisible(presenter.getZangConfigModel().isEnableSynch());
            forceUpdate.setVisible(false);
            saveAuditButton.setVisible(false);
            cancelAuditButton.setVisible(false);
            stopAuditButton.setVisible(false);
            deleteAuditButton.setVisible(false);
        }

        // These three items must stay in enum order (hours, days, weeks), because other methods
        // address them by SyncUnit ordinal.
        syncUnit.addItem(LdapMessages.INSTANCE.hours(1));
        syncUnit.addItem(LdapMessages.INSTANCE.days(1));
        syncUnit.addItem(LdapMessages.INSTANCE.weeks(1));
        // Fills values 1 to REPEAT_VALUE_MAX, which keeps the item index equal to the value minus
        // one.
        for (int i=1; i<=REPEAT_VALUE_MAX; i++)
        {
            syncValue.addItem(String.valueOf(i));
        }

        // Reacts to the integration checkbox. Ticking it re-enables the form for an administrator.
        // Unticking it changes nothing here and leaves the decision to the presenter's disable
        // dialog.
        enableZangIntegration.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event)
            {
                boolean checked = ((CheckBox)event.getSource()).getValue();
                domain.setEnabled(false);
                zangAPICompanyName.setEnabled(false);
                boolean isEnableSynch = presenter.getZangConfigModel().isEnableSynch();
                // The panel follows the model's saved sync flag, not the license-sync checkbox on
                // screen.
                zangSyncPanel.setVisible(isEnableSynch);
                if (AdminApp.isAdmin())
                {
                    if (checked)
                    {
                        enableLicenseSynchronization.setEnabled(checked);
                        enableLicenseSynchronization.setValue(isEnableSynch);
                        submitButton.setEnabled(checked);
                        enableZangConfigurationFormFields(checked);
                        // Audit details are refetched only when the model says sync is enabled,
                        // since the panel stays hidden otherwise.
                        if (isEnableSynch) presenter.getZangAuditDetails();
                    }
                    else
                    {
                        presenter.disableZangIntegrationDialog(true);
                    }
                }				
                else 
                {
                    // Non-admin should not have access right to change the Enable Zang Integration and Submit
                    enableZangConfigurationFormFields(false);
                    domain.setEnabled(false);
                    zangAPICompanyName.setEnabled(false);
                    enableLicenseSynchronization.setEnabled(false);
                    enableLicenseSynchronization.setValue(isEnableSynch);
                    presenter.getZangAuditDetails();
                    enableZangIntegration.setValue(isEnableSynch);
                    enableZangIntegration.setEnabled(false);
                    submitButton.setEnabled(false);
                    submitButton.setVisible(false);
                    cancelButton.setVisible(false);
                    scheduleSync.setEnabled(false);
                    syncValue.setEnabled(false);
                    syncUnit.setEnabled(false);
                    syncTime.setEnabled(false);
                    forceUpdate.setEnabled(false);
                    forceUpdate.setVisible(false);
                    saveAuditButton.setEnabled(false);
                    saveAuditButton.setVisible(false);
                    cancelAuditButton.setEnabled(false);
                    cancelAuditButton.setVisible(false);
                    stopAuditButton.setEnabled(false);
                    stopAuditButton.setVisible(false);
                    deleteAuditButton.setEnabled(false);
                    deleteAuditButton.setVisible(false);
                }
            }
        });
        // The panel is shown or hidden only while integration is ticked. Ticking license sync
        // saves the audit settings at once; unticking saves nothing from here.
        enableLicenseSynchronization.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event)
            {				
                if(enableZangIntegration.getValue())
                {
                    zangSyncPanel.setVisible(enableLicenseSynchronization.getValue());
                }

                if (enableLicenseSynchronization.getValue()) presenter.saveAuditSettings();
            }
        });
        
        syncInstructionsOne.setText(ZangConfigurationMessage.INSTANCE.syncInstructionsOne());
        syncInstructionsOne.setVisible(true);
    }
    
    /**
     * Builds the three columns once. A row's cells are recomputed from its
     * SpacesLicenseInformation object each time the table renders.
     */
    private void initLicenseInfoTable()
    {
        // Add a License column
        TextColumn<SpacesLicenseInformation> serviceType = new TextColumn<SpacesLicenseInformation>()
        {
            public String getValue(SpacesLicenseInformation object)
            {
                return object.getServiceType();
            }
        };
        licenseInfo.addColumn(serviceType, "License");
        
        // Add an Expiration Date column
        TextColumn<SpacesLicenseInformation> expirationDate = new TextColumn<SpacesLicenseInformation>()
        {
            public String getValue(SpacesLicenseInformation object)
            {
                // An expiration time of 0 marks a license that has no date yet.
                if(object.getExpirationDate()== 0)
                {
                    return NOT_ACTIVATED;
                }
                Date date = new Date();
                // getTimezoneOffset is in minutes and is positive west of UTC, so it is negated
                // and turned into milliseconds. At UTC-5 the offset is 300, which becomes -300
                // minutes, or -18,000,000 ms subtracted from the stored time.
                int offset = (date.getTimezoneOffset()*-1);
                Date localTime = new Date(object.getExpirationDate() - (offset*60*1000));
                return localTime.toLocaleString();
            }
        };
        licenseInfo.addColumn(expirationDate, "Expiration Date");
        
        // Add an Available Count column
        TextColumn<SpacesLicenseInformation> availableCount = new TextColumn<SpacesLicenseInformation>()
        {
            public String getValue(SpacesLicenseInformation object)
            {
                return object.getAvailableLicenseCount();
            }
        };
        licenseInfo.addColumn(availableCount, "Available Count");
        
        // The table starts empty until the presenter supplies rows through setLicenseInfo.
        licenseInfo.setRowCount(0);
    }
    
    @Override
    public Long getSyncStartTime()
    {
        return syncTime.getDateMs();
    }

    @Override
    public void checkEnableSynch(boolean enable)
    {
        enableLicenseSynchronization.setValue(enable);
    }

    @Override
    public void checkEnableZangIntegration(boolean enable)
    {
        enableZangIntegration.setValue(enable);
    }

    /**
     * Passing false unticks integration, disables the connection fields, submit and the
     * license-sync checkbox, and hides the sync panel; passing true does the reverse.
     */
    @Override
    public void disableZangIntegration(boolean disable)
    {
        enableZangConfigurationFormFields(disable);
        enableZangIntegration.setValue(disable);
        zangSyncPanel.setVisible(disable);
        submitButton.setEnabled(disable);
        enableLicenseSynchronization.setEnabled(disable);
    }

    /**
     * Covers only the connection inputs and the phone radio buttons; the domain and company name
     * boxes stay disabled regardless of this argument.
     */
    @Override
    public void enableZangConfigurationFormFields(boolean enable) {
        zangURI.setEnabled(enable);
        zangAPIKey.setEnabled(enable);
        zangAPIKeySecret.setEnabled(enable);
        both.setEnabled(enable);
        work.setEnabled(enable);
        mobile.setEnabled(enable);
        none.setEnabled(enable);
    }

    /**
     * The request is narrowed twice. The integration checkbox needs admin rights, and the other
     * controls also need integration ticked. For example, an administrator with integration
     * unticked gets an enabled checkbox but a disabled form.
     */
    @Override
    public void setEnabilityOfAllFields(boolean enable)
    {
        enableZangIntegration.setEnabled(enable && AdminApp.isAdmin());
        enable = enable && AdminApp.isAdmin() && isEnableZangIntegration();
        enableZangConfigurationFormFields(enable);
        submitButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
        forceUpdate.setEnabled(enable);
        saveAuditButton.setEnabled(enable);
        cancelAuditButton.setEnabled(enable);
        saveAuditButton.setEnabled(enable);
        enableLicenseSynchronization.setEnabled(enable);
    }

    @Override
    @UiHandler("submitButton")
    public void submitButtonClicked(ClickEvent e)
    {
        presenter.onSubmitButtonClick();
    }

    /**
     * Cancel discards edits by reloading the configuration through the presenter instead of
     * restoring local copies.
     */
    @Override
    @UiHandler("cancelButton")
    public void cancelButtonClicked(ClickEvent e)
    {
        presenter.getZangConfigDetails();
    }

    @Override
    @UiHandler("scheduleSync")
    public void onSyncRepeatClicked(ClickEvent e)
    {
        presenter.syncCheckBoxClicked();
    }

    /**
     * A new repeat count only relabels the unit items so their wording matches the number.
     */
    @Override
    @UiHandler("syncValue")
    public void onSyncValueChange(ChangeEvent e)
    {
        updateUnitValues();
    }

    @Override
    @UiHandler("forceUpdate")
    public void onForceUpdateButtonClick(ClickEvent e)
    {
        presenter.forceUpdateButtonClicked();
    }

    @Override
    @UiHandler("saveAuditButton")
    public void onSaveAuditButtonClick(ClickEvent e)
    {
        presenter.saveAuditSettings();
    }

    @Override
    public void setZangURI(String uri)
    {
        zangURI.setText(uri);
    }

    @Override
    public void setDomains(String[] input)
    {
        domain.setText(arrayToString(input));
    }
	
	/**
	 * Each element is followed by a newline, so {"a.com","b.com"} becomes "a.com\nb.com\n" and an
	 * empty array becomes an empty string; getDomains trims the trailing newline.
	 */
	public String arrayToString(String[] strArray)
	{
		String result = "";
		for (String str : strArray)
		{
			result = result.concat(str).concat("\n");
		}
		return result;
	}

    @Override
    public void setZangAPIKey(String key)
    {
        zangAPIKey.setText(key);
    }

    @Override
    public void setZangAPIKeySecret(String keySec)
    {
        zangAPIKeySecret.setText(keySec);
    }

    @Override
    public void setSaveEnabled(boolean enable)
    {
        saveAuditButton.setEnabled(enable);
    }

    @Override
    public void enableZangSynchPanel(boolean enable)
    {
        zangSyncPanel.setVisible(enable);
    }

    @Override
    @UiHandler("cancelAuditButton")
    public void onCancelAuditButtonClick(ClickEvent e)
    {
        presenter.cancelAuditButtonClicked();
    }

    @Override
    @UiHandler("stopAuditButton")
    public void onStopAuditButtonClick(ClickEvent e)
    {
        presenter.stopAuditButtonClicked();
    }

    @Override
    @UiHandler("deleteAuditButton")
    public void onDeleteAuditButtonClick(ClickEvent e)
    {
        presenter.deleteAuditButtonClick();
    }

    @Override
    public void setCancelEnabled(boolean enable)
    {
        cancelAuditButton.setEnabled(enable);
    }
    
    @Override
    public void setSyncStartTime(long date)
    {
        syncTime.setValue(date);
    }

    @Override
    public String getZangUri()
    {
        return zangURI.getText().trim();
    }

    @Override
    public String getZangApiKey()
    {
        return zangAPIKey.getText().trim();
    }

    @Override
    public String getZangApiKeySecret()
    {
        return zangAPIKeySecret.getText().trim();
    }

    /**
     * For example, "a.com\nb.com\n" is trimmed and split into {"a.com","b.com"}. Blank text yields
     * a one-element array holding an empty string, which is why isDomainNull exists.
     */
    @Override
    public String[] getDomains()
    {
        return domain.getText().trim().split("\\n");
    }
    
    @Override
    public boolean isDomainNull()
    {
        return domain.getText().trim().equals("");
    }

    /**
     * A null message falls back to the generic server-error text. While a dialog is open, later
     * messages are dropped rather than queued.
     */
    @Override
    public void showError(String msg)
    {
        String resp = msg;

        if (resp == null)
        {
            resp = GeneralMessages.INSTANCE.serverExceptionConsultLogs();
        }

        if (!errorDialog.isShowing())
        {
            errorDialog = new ErrorDialog(resp);
            errorDialog.center();
        }
    }

    /**
     * A null status would throw NullPointerException from the String switch. FAILED and any
     * unrecognised value get the error style; the in-progress, stopping and stopped states use the
     * default style.
     */
    @Override
    public void setLastSyncStatus(String syncStatus)
    {
        switch (syncStatus)
        {
        case SUCCESSFUL:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelSuccessful());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().successLabelTextStyle());
            break;
        case FAILED:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelFailed());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().errorLabelTextStyle());
            break;
        case IN_PROGRESS:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelInProgress());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().defaultLabelTextStyle());
            break;
        case STOPPING:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelStopping());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().defaultLabelTextStyle());
            break;
        case STOPPED:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelStopped());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().defaultLabelTextStyle());
            break;
        default:
            lastSyncStatus.setText(LdapMessages.INSTANCE.labelUnknownStatus());
            lastSyncStatus.setStyleName(GeneralResources.INSTANCE.commonCss().errorLabelTextStyle());
            break;
        }
    }

    @Override
    public void setPresenter(ZangConfigurationPresenter zangConfigurationPresenter)
    {
        this.presenter = zangConfigurationPresenter;

    }

    @Override
    public void clearZangConfiuration()
    {
    }

    /**
     * The checkbox value is set for every user, but the value and unit lists follow it only for
     * administrators.
     */
    @Override
    public void setSyncRepeatEnabled(boolean enable)
    {
        scheduleSync.setValue(enable);
        if (AdminApp.isAdmin())
        {
            syncUnit.setEnabled(enable);
            syncValue.setEnabled(enable);
        }
    }

    /**
     * The selected index is zero-based, so index 4 means a count of 5, and all three unit labels
     * are regenerated for a count of 5.
     */
    public void updateUnitValues()
    {
        int currentUnit = syncValue.getSelectedIndex() + 1;
        syncUnit.setItemText(LdapConfigDisplay.SyncUnit.HOURS.ordinal(), LdapMessages.INSTANCE.hours(currentUnit));
        syncUnit.setItemText(LdapConfigDisplay.SyncUnit.DAYS.ordinal(), LdapMessages.INSTANCE.days(currentUnit));
        syncUnit.setItemText(LdapConfigDisplay.SyncUnit.WEEKS.ordinal(), LdapMessages.INSTANCE.weeks(currentUnit));
    }

    @Override
    public boolean isSyncRepeatEnabled()
    {
        return scheduleSync.getValue();
    }

    @Override
    public boolean isEnableZangIntegration() {
        return enableZangIntegration.getValue();
    }

    @Override
    public boolean isEnableLicenseSynchronization() {
        return enableLicenseSynchronization.getValue();
    }

    @Override
    public void setZangURIEnabled(boolean enable) {
        zangURI.setEnabled(enable);
    }

    @Override
    public void setDomainEnabled(boolean enable) {
        domain.setEnabled(enable);
    }
    
    @Override
    public void setZangAPIKeyEnabled(boolean enable) {
        zangAPIKey.setEnabled(enable);
    }

    @Override
    public void setZangAPIKeySecretEnabled(boolean enable) {
        zangAPIKeySecret.setEnabled(enable);
    }

    @Override
    public void setEnableLicenseSynchronizationEnabled(boolean enable) {
        enableLicenseSynchronization.setEnabled(enable);
    }

    /**
     * Enables and ticks the integration checkbox together, so false both locks and clears it.
     */
    @Override
    public void setEnableZangConfiguration(boolean enable) {
        enableZangIntegration.setEnabled(enable);
        enableZangIntegration.setChecked(enable);
    }

    /**
     * Only "online" and "offline" change colors. Any other text is shown in bold with the previous
     * colors and message left as they were.
     */
    @Override
    public void setStatus(String statusText, String statusMessageText) {
        status.setText(statusText);
        if(statusText.equalsIgnoreCase(ONLINE)){
            status.getElement().getStyle().setColor("green");
            statusMessage.setText("");
        }else if(statusText.equalsIgnoreCase(OFFLINE)){
            status.getElement().getStyle().setColor("red");
            statusMessage.setText(statusMessageText);
            statusMessage.getElement().getStyle().setColor("red");
        }
        status.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }

    @Override
    public void setSubmitButtonEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    @Override
    public void setCancelButtonEnabled(boolean enable) {
        cancelButton.setEnabled(enable);
    }

    @Override
    public void setLastSyncTime(String syncTime)
    {
        lastSyncTime.setText(syncTime);
    }

    /**
     * Splits a total hour count into a value and a unit. Weeks are tested before days because 168
     * is a multiple of 24, so 168 gives 1 week rather than 7 days. For example, 336 gives 2 weeks,
     * 48 gives 2 days and 30 gives 30 hours. A total of 0 turns scheduling off, and the resulting
     * value must fall between 1 and 52 to match a list item.
     */
    @Override
    public void setSyncIntervalHour(int totalHours)
    {
        if (totalHours != 0)
        {
            LdapConfigDisplay.SyncUnit unit = LdapConfigDisplay.SyncUnit.HOURS;
            int value = totalHours;

            if ((value % 168) == 0)
            {
                unit = LdapConfigDisplay.SyncUnit.WEEKS;
                value = value / 168;
            }
            else if ((value % 24) == 0)
            {
                unit = LdapConfigDisplay.SyncUnit.DAYS;
                value = value / 24;
            }
            
            syncValue.setItemSelected(value - 1, true);
            syncUnit.setSelectedIndex(unit.ordinal());
            setSyncRepeatEnabled(true);
        }
        else
        {
            setSyncRepeatEnabled(false);
        }
    }

    /**
     * The inverse of setSyncIntervalHour: for example, 3 weeks gives 3 * 168 = 504 hours. When
     * scheduling is unticked it returns 0, which setSyncIntervalHour maps back to scheduling off.
     */
    @Override
    public int getSyncIntervalHours()
    {
        int value = 0;

        if (isSyncRepeatEnabled())
        {
            value = Integer.parseInt(syncValue.getValue(syncValue.getSelectedIndex()));
            if (syncUnitsArr[syncUnit.getSelectedIndex()] == LdapConfigDisplay.SyncUnit.DAYS)
            {
                value = value * 24;
            }
            else if (syncUnitsArr[syncUnit.getSelectedIndex()] == LdapConfigDisplay.SyncUnit.WEEKS)
            {
                value = value * 168;
            }
        }
        return value;
    }

    @Override
    public void reportInvalidServerValues(String errorMsg)
    {
        // Builds a new dialog for each call, pairing a fixed save-failure title with the server's
        // message; unlike showError it does not check whether another dialog is open.
        ErrorDialog reportError = new ErrorDialog(GeneralMessages.INSTANCE.errFailedToSave(), errorMsg);
        reportError.center();
    }

    @Override
    public void reportMissingValues(String errorMsg) 
    {
        ErrorDialog reportError = new ErrorDialog(errorMsg);
        reportError.center();
    }

    @Override
    public void setZangAPICompanyName(String companyName) 
    {
        zangAPICompanyName.setValue(companyName);        
    }
    
    @Override
    public CellTable<SpacesLicenseInformation> getLicenseInfoTable()
    {
        return licenseInfo;
    }
    
    /**
     * Writes the list into the table starting at row 0.
     */
    @Override
    public void setLicenseInfo(List<SpacesLicenseInformation> licenseInformation)
    {
        licenseInfo.setRowData(0, licenseInformation);
    }

    @Override
    public void setBothRadioButtonEnabled(boolean enable) {
        both.setEnabled(enable);
    }

    @Override
    public void setWorkRadioButtonEnabled(boolean enable) {
        work.setEnabled(enable);
    }

    @Override
    public void setMobileRadioButtonEnabled(boolean enable) {
        mobile.setEnabled(enable);
    }

    @Override
    public void setNoneRadioButtonEnabled(boolean enable) {
        none.setEnabled(enable);
    }

    /**
     * An unrecognised value leaves the current selection unchanged, and a null value throws
     * NullPointerException.
     */
    @Override
    public void setLdapPhoneSyncvalue(String mobileSyncValue) {
        if(mobileSyncValue.equalsIgnoreCase(MOBILE)){
            mobile.setValue(true);
        }else if(mobileSyncValue.equalsIgnoreCase(NONE)){
            none.setValue(true);
        }else if(mobileSyncValue.equalsIgnoreCase(WORK)){
            work.setValue(true);
        }else if(mobileSyncValue.equalsIgnoreCase(BOTH)){
            both.setValue(true);
        }
        
    }

    /**
     * All four radio handlers call the same presenter method, which can read the chosen option
     * back through getLdapPhoneNumberSyncValue.
     */
    @Override
    @UiHandler(value = "both")
    public void onBothRadioButtonClick(ClickEvent changeEvent)
    {
        presenter.onLdapPhoneRadioButtonClicked();
    }

    @Override
    @UiHandler(value = "none")
    public void onNoneRadioButtonClick(ClickEvent changeEvent)
    {
        presenter.onLdapPhoneRadioButtonClicked();
    }

    @Override
    @UiHandler(value = "mobile")
    public void onMobileRadioButtonClick(ClickEvent changeEvent)
    {
        presenter.onLdapPhoneRadioButtonClicked();
    }

    @Override
    @UiHandler(value = "work")
    public void onWorkRadioButtonClick(ClickEvent changeEvent)
    {
        presenter.onLdapPhoneRadioButtonClicked();
    }

    /**
     * Returns null when no radio button is selected.
     */
    @Override
    public String getLdapPhoneNumberSyncValue() {
        if(none.getValue()){
            return NONE;
        }else if(both.getValue()){
            return BOTH;
        }else if(mobile.getValue()){
            return MOBILE;
        }else if(work.getValue()){
            return WORK;
        }
        
        return null;
    }
    
    @Override
    public void setWarningImage(boolean isVisible)
    {
        warningImage.setResource(GeneralResources.INSTANCE.warnIconSmall());
        warningImage.setVisible(isVisible);
    }
    
    /**
     * Hands the label to the presenter to fill, then styles it as bold red 12.5px text.
     */
    @Override
    public void checkSyncRunning(){
    	presenter.checkSyncRunning(warningMessageLabel);
    	 warningMessageLabel.getElement().getStyle().setColor("red");
         warningMessageLabel.getElement().getStyle().setFontSize(12.5, Style.Unit.PX);
         warningMessageLabel.getElement().getStyle().setFontWeight(Style.FontWeight.BOLD);
    }
    
    @UiTemplate("ZangConfigurationView.ui.xml")
    interface ZangConfigurationUiBinder extends UiBinder<Widget, ZangConfigurationView>
    {
    }
}
