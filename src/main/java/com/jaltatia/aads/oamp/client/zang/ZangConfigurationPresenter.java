/*
 * Presenter for an integration configuration page: it loads the integration settings and the
 * scheduled user-sync settings through an asynchronous RPC service, copies them into a display,
 * and sends edited values back. A submit passes through several steps in order:
 * onSubmitButtonClick checks the required fields and confirms any change to the phone-number sync
 * choice, onSubmitButtonClicked refuses while any sync is running, and submitButtonClicked
 * validates the form, shows a progress dialog and saves. A repeating timer started by go() polls
 * the audit settings to update the last-sync status. setView must run before go(), because init()
 * creates that timer, and setEventBus must run before any action that fires BusyEvent.
 */
package com.jaltatia.aads.oamp.client.zang;

import com.jaltatia.aads.oamp.client.common.ZangConfigurationDto;
import com.jaltatia.aads.oamp.client.messages.ZangConfigurationMessage;
import com.jaltatia.aads.oamp.client.messages.ZangManagementMessages;
import com.jaltatia.aads.oamp.client.requests.AcsRequestFactory;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationService;
import com.jaltatia.aads.oamp.client.requests.ZangConfigurationServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.view.ActionDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialogListener;
import com.jaltatia.cas.ac.client.components.view.SuccessDialog;
import com.jaltatia.cas.ac.client.components.view.WarningDialog;
import com.jaltatia.cas.ac.client.event.BusyEvent;
import com.jaltatia.cas.ac.client.event.RestartEvent;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.main.SessionProperties;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.jaltatia.cas.ac.client.validation.PropertyValidator;
import com.jaltatia.cas.ac.client.validation.ValidationType;
import com.jaltatia.cas.oamp.client.messages.CasMessages;
import com.jaltatia.cas.oamp.client.messages.LdapMessages;
import com.jaltatia.cas.oamp.common.dto.LdapAuditDto;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.Date;
import java.util.logging.Logger;

/**
 * The presenter for Zang configuration.
 */

public class ZangConfigurationPresenter extends Presenter implements Reflection {

    private static final Logger LOGGER = Logger.getLogger(ZangConfigurationPresenter.class.getName());

    /**
     * One hour in milliseconds (60 × 60 × 1000). syncScheduleChanged uses it as the smallest
     * start-time difference that counts as an edit.
     */
    private static final int HOUR_MILLISECONDS = 3600000;

    /**
     * View this presenter drives. It is assigned only in setView, so every handler assumes setView
     * has already run.
     */
    private ZangConfigurationDisplay display;
    private ZangConfigurationServiceAsync zangConfigurationService;
    private HandlerManager eventBus;
    /**
     * Last integration settings received from the server. refresh methods copy it into the view,
     * and configurationChanged compares the view against it to detect unsaved edits.
     */
    private ZangConfigurationDto zangConfigModel;
    /**
     * Last scheduled-sync settings from the server. The polling timer replaces it, and
     * updateAuditModel overwrites its start date and interval from the view before a save.
     */
    private LdapAuditDto zangSynchDto;

    /** Dialog that hosts the progress messages for saving the Spaces configuration. */
    private ActionDialog saveZangConfigDialog;

    /**
     * The warning popup shown before a force update or before stopping a sync.
     */
    protected ChoiceDialog forceUpdateWarningDialog;

    /**
     * Shared by the tab-change confirmation and the phone-sync save confirmation, so whichever was
     * opened last is the one its listener hides.
     */
    private ChoiceDialog confirmSaveDialog;

    /** The Popup showing the Confirmation message at the time of disabling Space Integration. */
    private ChoiceDialog disableZangIntegrationDialog;

    /** The Popup showing the Confirmation message at the time of Deleting Space Configuration. */
    private ChoiceDialog deleteZangIntegrationDialog;

    /**
     * When set at the moment the save dialog's OK is pressed, the listener fires a RestartEvent
     * after hiding the dialog.
     */
    private boolean readyToRestart;

    /** The timer to be set to refresh data. */
    private Timer refreshTimer;

    /** The interval for periodically refreshing data. */
    private int refreshInterval = SessionProperties.getDataRefreshInterval();

    /**
     * Leave-page confirmation. okToleave creates it once and reuses it, while okToChangeTabs
     * replaces it each time.
     */
    private OkToLeaveDialog confirm;
    
    /** The Popup showing a warning when the LDAP phone number sync selection changes. */
    private ChoiceDialog WarningDialog;

    /** Values of the LDAP phone number sync selection. */
    public static final String BOTH = "BOTH";
    public static final String WORK = "WORK";
    public static final String MOBILE = "MOBILE";
    public static final String NONE = "NONE";

    /**
     * Obtains the RPC proxy through GWT deferred binding and starts with empty DTOs, so the
     * refresh and comparison code has objects to read before the first fetch returns.
     */
    public ZangConfigurationPresenter() {
        zangConfigurationService = GWT.create(ZangConfigurationService.class);
        zangSynchDto = new LdapAuditDto();
        zangConfigModel = new ZangConfigurationDto();
    }

    /**
     * Takes the service from the request factory and leaves both model fields null until a fetch
     * or setModel assigns them.
     */
    public ZangConfigurationPresenter(AcsRequestFactory requestFactory) {
        zangConfigurationService = requestFactory.getZangConfigurationService();
    }

    public ZangConfigurationDto getZangConfigModel() {
        return zangConfigModel;
    }

    public LdapAuditDto getZangAuditModel() {
        return zangSynchDto;
    }

    /**
     * Goes to the Zang configuration page.
     */
    public void go() {
        // Clears stale values first, then starts polling every refreshInterval milliseconds and
        // requests the saved configuration. The display fills in only when that asynchronous call
        // returns.
        display.clearZangConfiuration();
        refreshTimer.scheduleRepeating(refreshInterval);

        // read data
        getZangConfigDetails();
    }

    /**
     * Binds the view in both directions before init(), because init() calls display.initView() and
     * creates the refresh timer that go() later schedules.
     */
    public void setView(Object view) {
        this.display = (ZangConfigurationDisplay) view;
        display.setPresenter(this);
        init();
    }

    /**
     * Prepares the view and builds the polling timer without starting it. Scheduling happens in
     * go(), and okToleave cancels it.
     */
    private void init() {
        display.initView();

        /**
         * The timer to be set to refresh data.
         */
        refreshTimer = new Timer() {
            // On each tick, fetches the audit settings and updates only the last-sync status and
            // time in the view. The user's unsaved start time and interval stay on screen.
            public void run() {
                // Polling is skipped while a restart is in progress, but the timer keeps repeating
                // and resumes the calls once the flag clears.
                if (!SessionProperties.isRestartInProgress()) {
                    try {
                        // A failed fetch is only logged, so a server error during polling shows no
                        // dialog and the next tick tries again.
                        zangConfigurationService.getZangAuditSettings(new AdminAsyncCallback<LdapAuditDto>(
                                new AsyncCallback<LdapAuditDto>() {

                                    public void onFailure(Throwable caught) {
                                        LOGGER.warning("Exception occurred in while getting ldap audit settings "
                                                + caught.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(LdapAuditDto auditParams) {
                                        LOGGER.fine("Zang Synch DTO from DB : " + auditParams.toString());
                                        // The whole audit DTO is replaced by the server copy on
                                        // every poll, so syncScheduleChanged then compares the
                                        // view against the latest server values.
                                        ZangConfigurationPresenter.this.zangSynchDto = auditParams;
                                        // Calls refreshZangSyncStatus rather than
                                        // refreshAuditViewFromModel, so the schedule fields being
                                        // edited are not reset every interval.
                                        refreshZangSyncStatus();
                                        // Check for the sync warning message
                                        display.checkSyncRunning();

                                    }
                                }, true));
                    } catch (RuntimeException ex) {
                        // Catches exceptions raised while issuing the call, so a synchronous
                        // failure is logged instead of escaping the timer callback.
                        LOGGER.warning("Exception in refreshTimer.run() " + ex.getMessage());
                    }
                }
            }
        };

    }

    public void setEventBus(HandlerManager bus) {
        this.eventBus = bus;
    }

    public void setModel(Object model) {
        this.zangConfigModel = (ZangConfigurationDto) model;
        this.zangSynchDto = (LdapAuditDto) model;
    }

    /**
     * Handler for the submission of server configuration.
     */
    public void onSubmitButtonClicked() {
        // Check for ongoing sync
        zangConfigurationService.checkIfAnySyncRunning(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {
            // If the running-sync check fails, every field is disabled, because the presenter
            // cannot tell whether editing is allowed.
            public void onFailure(final Throwable caught) {
                new ErrorDialog("Failed to check if audits are running. " + caught.getLocalizedMessage()).center();
                /** Disable all fields on Spaces Configuration Screen. */
                display.setEnabilityOfAllFields(false);
            }

            @Override
            public void onSuccess(final Boolean isTrue) {
                /** Enable/disable all fields on Spaces Configuration Screen. */
                display.setEnabilityOfAllFields(!isTrue);
                // Fields are disabled and the save is refused while any sync runs. Only a false
                // answer moves on to validation and submission.
                if (isTrue) {
                    new ErrorDialog(ZangManagementMessages.INSTANCE.ongoingSyncErrorMessage()).center();
                } else {
                    submitButtonClicked();
                }
            }
        }));

    }

    /**
     * Handler for the submission of server configuration.
     */
    public void submitButtonClicked() {

        // Validation reports its own messages. A false result, including when the integration is
        // switched off, ends the handler without contacting the server.
        if (validateZangSettings()) {

            // The busy indicator goes on before the request and is turned off in both callbacks.
            eventBus.fireEvent(new BusyEvent(true));

            saveZangConfigDialog = new ActionDialog(saveAppPropListener(),
                    ZangConfigurationMessage.INSTANCE.saveApplicationProperties(), "",
                    new String[] { AdminCoreMessages.INSTANCE.ok() });
            saveZangConfigDialog.ensureDebugId("saveAppPropDialogBox");
            saveZangConfigDialog.setTextBoxHeight("200px");
            saveZangConfigDialog.setGlassEnabled(true);
            // OK stays disabled until the server answers, so the dialog cannot be closed in the
            // middle of a save.
            saveZangConfigDialog.enableButtons(false);
            saveZangConfigDialog.show();
            saveZangConfigDialog.center();

            saveZangConfigDialog.appendText(ZangConfigurationMessage.INSTANCE.saveApplicationProperties());

            // Run once by hand so the first progress line appears at once. Each run then
            // reschedules itself one second later until a callback cancels it.
            final ProgressTimer applyConfigTimer = new ProgressTimer(saveZangConfigDialog);
            applyConfigTimer.run();

            // The DTO sent to the server is rebuilt from the current view, not taken from
            // zangConfigModel.
            final ZangConfigurationDto newProperties = getDtoFromView();

            // submit all the info
            zangConfigurationService.submitZangConfiguration(newProperties,
                    new AdminAsyncCallback<ZangConfigurationDto>(new AsyncCallback<ZangConfigurationDto>() {
                        public void onFailure(Throwable caught) {
                            eventBus.fireEvent(new BusyEvent(false));
                            // Cancelling the progress timer in both callbacks stops it from
                            // rewriting the dialog's last line over the result text appended next.
                            applyConfigTimer.cancel();
                            new ErrorDialog(caught.getLocalizedMessage()).center();
                            saveZangConfigDialog.appendText(ZangConfigurationMessage.INSTANCE.unableToSaveText());
                            saveZangConfigDialog.enableButtons(true);
                        }

                        @Override
                        public void onSuccess(ZangConfigurationDto result) {
                            eventBus.fireEvent(new BusyEvent(false));
                            applyConfigTimer.cancel();
                            // The server's returned DTO becomes the new baseline, so
                            // configurationChanged reports no changes right after a successful
                            // save.
                            zangConfigModel = result;
                            refreshZangConfigFromModel();
                            saveZangConfigDialog.appendText("Spaces configuration is saved successfully.");
                            saveZangConfigDialog.enableButtons(true);
                        }
                    }));
        }

    }

    /**
     * Gets Zang Configuration.
     */
    public void getZangConfigDetails() {
        // Loads the saved integration settings into zangConfigModel and the view, then asks the
        // display to check for a running sync. A failure only shows an error dialog and leaves the
        // model unchanged.
        zangConfigurationService.getZangConfiguration(new AdminAsyncCallback<ZangConfigurationDto>(
                new AsyncCallback<ZangConfigurationDto>() {

                    public void onFailure(Throwable caught) {
                        new ErrorDialog("Error retrieving Spaces Configuration details from server: "
                                + caught.getMessage()).show();

                    }

                    @Override
                    public void onSuccess(ZangConfigurationDto zangConfigurationDto) {
                        LOGGER.fine("Existing Spaces Configuration :" + zangConfigurationDto.getZangURI());
                        zangConfigModel = zangConfigurationDto;
                        refreshZangConfigFromModel();
                        // Check for the sync warning message
                        display.checkSyncRunning();

                    }
                }));

    }

    /**
     * Gets the Spaces scheduled synchronization settings.
     */
    public void getZangAuditDetails() {
        // Loads the scheduled-sync settings and, unlike the polling timer, refreshes the full
        // schedule section, including the start time and interval.
        zangConfigurationService.getZangAuditSettings(new AdminAsyncCallback<LdapAuditDto>(
                new AsyncCallback<LdapAuditDto>() {

                    public void onFailure(Throwable caught) {
                        new ErrorDialog("Error retrieving Spaces schedule synchronization details from server: "
                                + caught.getMessage()).show();
                    }

                    @Override
                    public void onSuccess(LdapAuditDto ldapAuditDto) {
                        LOGGER.fine("Existing Spaces Scheduled synch :" + ldapAuditDto.getStartDate());
                        zangSynchDto = ldapAuditDto;
                        refreshAuditViewFromModel();
                    }
                }, true));

    }

    /**
     * Displays Spaces Configuration details in the view from the model.
     */
    protected void refreshZangConfigFromModel() {

        // An empty or null saved URI is treated as a new instance: the view gets a default server
        // URI and the WORK phone-sync choice instead of the model's values.
        if (ClientUtils.isStringNullOrEmpty(zangConfigModel.getZangURI())) {
            /** Default display URL to Zang server. */
            display.setZangURI("accounts.avayacloud.com");
            // by default for the new instance set the default value as work.
            display.setLdapPhoneSyncvalue(ZangConfigurationPresenter.WORK);
        } else {
            display.setZangURI(zangConfigModel.getZangURI());
            /**
             * set the ldap function value
             */
            display.setLdapPhoneSyncvalue(zangConfigModel.getLdapNumInSync());
        }
        // The key and secret are converted with toString(), so this step expects both to be
        // non-null in the model.
        display.setZangAPIKey(zangConfigModel.getZangAPIKey().toString());
        display.setZangAPIKeySecret(zangConfigModel.getZangAPIKeySecret().toString());
        display.setDomains(zangConfigModel.getDomains());
        display.checkEnableSynch(zangConfigModel.isEnableSynch());
        // The sync panel is enabled only when both the integration and license sync flags are
        // true. For example, integration on with sync off leaves it disabled.
        display.enableZangSynchPanel(zangConfigModel.isEnableZangIntegretion() & zangConfigModel.isEnableSynch());
        display.checkEnableZangIntegration(zangConfigModel.isEnableZangIntegretion());
        display.setZangAPICompanyName(zangConfigModel.getZangAPICompanyName());
        display.setStatus(zangConfigModel.getStatus(), zangConfigModel.getStatusMessage());
        display.setLicenseInfo(zangConfigModel.getLicenseInformation());
        /** Checking for Admin Login. */
        if (AdminApp.isAdmin()) {
            // Admin users can edit the form, toggle license sync and submit only while the
            // integration is enabled in the model.
            display.enableZangConfigurationFormFields(zangConfigModel.isEnableZangIntegretion());
            display.setEnableLicenseSynchronizationEnabled(zangConfigModel.isEnableZangIntegretion());
            display.setSubmitButtonEnabled(zangConfigModel.isEnableZangIntegretion());
        } else {
            // Non-admin users always get a read-only form and license-sync toggle, but the submit
            // button stays enabled.
            display.enableZangConfigurationFormFields(false);
            display.setEnableLicenseSynchronizationEnabled(false);
            display.setSubmitButtonEnabled(true);
        }

    }

    /**
     * Displays Spaces Scheduled Synch details in the view from the model.
     */
    protected void refreshAuditViewFromModel() {

        // Fills the whole schedule section from zangSynchDto. The status time is epoch
        // milliseconds, formatted as a long date-time.
        display.setSyncStartTime(zangSynchDto.getStartDate());
        display.setSyncIntervalHour(zangSynchDto.getSyncInterval());
        display.setLastSyncStatus(zangSynchDto.getUserLastSyncStatus());
        // A status time of 0 is still formatted, as the epoch start date.
        display.setLastSyncTime(ClientUtils.getLongFormatDateTime(new Date(zangSynchDto.getUserSyncStatusTime())));
    }

    /**
     * Displays the last Spaces sync status in the view from the model.
     */
    protected void refreshZangSyncStatus() {

        // Subset of refreshAuditViewFromModel used by the polling timer. It touches only the
        // last-status fields, so unsaved schedule edits stay in the view.
        display.setLastSyncStatus(zangSynchDto.getUserLastSyncStatus());
        display.setLastSyncTime(ClientUtils.getLongFormatDateTime(new Date(zangSynchDto.getUserSyncStatusTime())));
    }

    /**
     * Reads seven values from the view into a fresh DTO. Company name, status and license
     * information are not read, so they keep the DTO's defaults.
     */
    private ZangConfigurationDto getDtoFromView() {
        ZangConfigurationDto properties = new ZangConfigurationDto();

        properties.setZangURI(display.getZangUri());
        properties.setZangAPIKey(display.getZangApiKey());
        properties.setZangAPIKeySecret(display.getZangApiKeySecret());
        properties.setDomains(display.getDomains());
        properties.setEnableSynch(display.isEnableLicenseSynchronization());
        properties.setEnableZangIntegretion(display.isEnableZangIntegration());
        properties.setLdapNumInSync(display.getLdapPhoneNumberSyncValue());

        return properties;
    }

    /**
     * Listener for the save dialog's single OK button. Pressing it hides the dialog and, only when
     * readyToRestart is set, turns off the busy state and requests a restart.
     */
    private ChoiceDialogListener saveAppPropListener() {
        return new ChoiceDialogListener() {
            public void handleChoice(String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    saveZangConfigDialog.hide();
                    if (readyToRestart) {
                        eventBus.fireEvent(new BusyEvent(false));
                        RestartEvent event = new RestartEvent(false, true, CasMessages.INSTANCE.restartRequiredLabel());
                        eventBus.fireEvent(event);
                    }
                }
            }
        };
    }

    /**
     * Helper Timer.
     */
    private static class ProgressTimer extends Timer {

        /**
         * Number of completed ticks, passed to the progress message. It increases by one per
         * second.
         */
        private long counter;
        /**
         * Line captured from the dialog on the first tick. Keeping it lets each tick replace one
         * line instead of adding a new line every second.
         */
        private String lastLine;
        private final ActionDialog actionDialog;

        public ProgressTimer(ActionDialog actionDialog) {
            this.actionDialog = actionDialog;
        }

        /**
         * On the first tick, with last line L, the dialog's last line becomes L, a newline and
         * inProgress(0). One second later it becomes L, a newline and inProgress(1), and so on.
         */
        public void run() {
            if (lastLine == null) {
                lastLine = actionDialog.getLastLine();
            }
            actionDialog.replaceLastLine(lastLine + "\n" + ZangConfigurationMessage.INSTANCE.inProgress(counter++));
            // schedule, not scheduleRepeating, so the timer keeps going only because each run
            // re-arms it. cancel() stops the pending run.
            schedule(1000);
        }
    }

    /**
     * Handler for the sync check box.
     */
    public void syncCheckBoxClicked() {
        // Writes the repeat checkbox state back into the display so the dependent repeat controls
        // match it.
        display.setSyncRepeatEnabled(display.isSyncRepeatEnabled());
    }

    /**
     * Handler for the cancel button.
     */
    public void cancelAuditButtonClicked() {
        // Cancelling a schedule edit resets the view from the last fetched audit settings. No
        // server call is made.
        refreshAuditViewFromModel();
    }

    /**
     * Handler for the delete Zang configuration.
     */
    public void deleteAuditButtonClick() {
        // Asks for confirmation only when the model holds at least one domain. Otherwise the view
        // is simply switched to disabled with no server call.
        if (zangConfigModel != null && (zangConfigModel == null || zangConfigModel.getDomains() != null)
                && zangConfigModel.getDomains().length != 0) {
            final ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
                public void handleChoice(final String choice) {
                    if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                        zangConfigurationService
                                .deleteZangConfiguration(new AdminAsyncCallback<ZangConfigurationDto>(
                                        new AsyncCallback<ZangConfigurationDto>() {
                                            public void onFailure(final Throwable caught) {
                                                new ErrorDialog(ZangConfigurationMessage.INSTANCE
                                                        .errorMessageDeleteZangIntegration()
                                                        + caught.getLocalizedMessage()).center();

                                            }

                                            @Override
                                            public void onSuccess(final ZangConfigurationDto result) {
                                                zangConfigModel = result;
                                                refreshZangConfigFromModel();
                                                new SuccessDialog(ZangConfigurationMessage.INSTANCE
                                                        .successMessageDeleteZangIntegration()).center();

                                            }
                                        }));
                    }
                    // Hidden on any choice. Only OK starts the delete request.
                    deleteZangIntegrationDialog.hide();
                }
            };
            StringBuilder confirmDialogTextBuilder = new StringBuilder();
            // The confirmation text is the stronger variant when isSpacesGWConfigured reports the
            // related gateway setup.
            if (zangConfigModel.isSpacesGWConfigured())
                confirmDialogTextBuilder.append(ZangConfigurationMessage.INSTANCE
                        .confirmationDeleteZangAndAuraIntegrationPopup());
            else
                confirmDialogTextBuilder.append(ZangConfigurationMessage.INSTANCE
                        .confirmationDeleteZangIntegrationPopup());

            deleteZangIntegrationDialog = new ChoiceDialog(choiceListener,
                    AdminCoreMessages.INSTANCE.confirmationPopupTitle(), confirmDialogTextBuilder.toString(),
                    new String[] { AdminCoreMessages.INSTANCE.ok(), AdminCoreMessages.INSTANCE.cancel() });
            deleteZangIntegrationDialog.setGlassEnabled(true);
            deleteZangIntegrationDialog.center();
        } else {
            // With no saved domains there is nothing to delete on the server, so only the view's
            // integration state is turned off.
            display.disableZangIntegration(false);
        }
    }

    /**
     * Handler for the force update button.
     */
    public void forceUpdateButtonClicked() {
        // Force-sync flow: confirm the warning, check that no sync is running, then request the
        // sync. A running sync or a failed check stops the flow with an error dialog.
        final ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
            public void handleChoice(String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    // Check for ongoing sync
                    zangConfigurationService.checkIfAnySyncRunning(new AdminAsyncCallback<Boolean>(
                            new AsyncCallback<Boolean>() {
                                public void onFailure(final Throwable caught) {
                                    new ErrorDialog("Failed to check if audits are running. "
                                            + caught.getLocalizedMessage()).center();
                                    /* Disable all fields on Spaces Configuration Screen. */
                                    display.setEnabilityOfAllFields(false);
                                }

                                @Override
                                public void onSuccess(final Boolean isTrue) {
                                    /* Enable/disable all fields on Spaces Configuration Screen. */
                                    display.setEnabilityOfAllFields(!isTrue);
                                    // An ongoing sync blocks the forced update and leaves the
                                    // fields disabled through setEnabilityOfAllFields(!isTrue).
                                    if (isTrue) {
                                        new ErrorDialog(ZangManagementMessages.INSTANCE.ongoingSyncWarningMessage())
                                                .center();
                                    } else {
                                        processForceUpdate();
                                    }
                                }
                            }));
                }
                // Hides the warning after either choice. On OK the running-sync check is still
                // pending at this point.
                forceUpdateWarningDialog.hide();
            }
        };
        StringBuilder warningDialogTextBuilder = new StringBuilder();
        warningDialogTextBuilder.append(ZangConfigurationMessage.INSTANCE.forceUpdateWarning());
        warningDialogTextBuilder.append("\n\n");
        // Stored in forceUpdateWarningDialog, which stopAuditButtonClicked also replaces, so only
        // the latest warning can be hidden through the field.
        forceUpdateWarningDialog = new WarningDialog(choiceListener, GeneralMessages.INSTANCE.confirmationPopupTitle(),
                warningDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        forceUpdateWarningDialog.setGlassEnabled(true);
        forceUpdateWarningDialog.center();
    }

    /**
     * Requests an immediate sync. The busy state is cleared in both callbacks before the result is
     * shown.
     */
    private void processForceUpdate() {
        eventBus.fireEvent(new BusyEvent(true));
        zangConfigurationService.forceSync(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {

            public void onFailure(Throwable caught) {
                eventBus.fireEvent(new BusyEvent(false));
                display.showError(caught.getMessage());
            }

            @Override
            public void onSuccess(Boolean userSyncInProgress) {
                eventBus.fireEvent(new BusyEvent(false));
                // A true result means the server found a sync already in progress. False means a
                // new sync was requested. Both are shown as success dialogs.
                if (userSyncInProgress) {
                    new SuccessDialog(ZangConfigurationMessage.INSTANCE.syncAlreadyInProgress()).center();
                } else {
                    new SuccessDialog(ZangConfigurationMessage.INSTANCE.syncRequested()).center();
                }
            }

        }));
    }

    /**
     * Requests that the running sync stop. Only a true result is reported as stopping; false shows
     * the stop-failed message.
     */
    private void processStopAudit() {
        eventBus.fireEvent(new BusyEvent(true));
        zangConfigurationService.stopSync(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {

            public void onFailure(Throwable caught) {
                eventBus.fireEvent(new BusyEvent(false));
                display.showError(caught.getMessage());
            }

            @Override
            public void onSuccess(Boolean userSyncStopping) {
                eventBus.fireEvent(new BusyEvent(false));
                if (userSyncStopping) {
                    new SuccessDialog(ZangConfigurationMessage.INSTANCE.syncAlreadyStopping()).center();
                } else {
                    new SuccessDialog(ZangConfigurationMessage.INSTANCE.syncStopFailed()).center();
                }
            }

        }));
    }

    /**
     * Check if the Zang setting are valid.
     * 
     * @return true if the settings are valid; false otherwise
     */
    private boolean validateZangSettings() {

        // Starts as valid and becomes invalid when required values are missing or the URI check
        // adds an error message.
        boolean valid = true;
        StringBuilder errorMessages = new StringBuilder();

        /**
         * Nothing is validated or saved while the integration is disabled.
         */
        if (!display.isEnableZangIntegration()) {
            // Returns false without reporting anything, so a submit with the integration switched
            // off does nothing visible.
            return false;
        }

        // Missing values are reported alone. The URI format is checked only when all three
        // required fields are filled.
        if (missingRequiredInput()) {
            valid = false;
            display.reportMissingValues(AdminCoreMessages.INSTANCE.requiredFieldEmpty());
        } else {

            // The URI is checked with the LDAP_ADDRESS rule. Each failure adds one line to the
            // combined error text.
            if (!PropertyValidator.validate(ValidationType.LDAP_ADDRESS, display.getZangUri(), false)) {
                errorMessages.append(ZangConfigurationMessage.INSTANCE.errInvalidZangURI(display.getZangUri()))
                        .append("\n");
            }

        }

        // Any collected error text makes the result false and is shown in one report.
        if (!errorMessages.toString().isEmpty()) {
            valid = false;
            display.reportInvalidServerValues(errorMessages.toString());
        }

        return valid;
    }

    /**
     * True when any of the three required inputs (URI, key or secret) is an empty string in the
     * view.
     */
    protected boolean missingRequiredInput() {
        return (display.getZangUri().isEmpty() || display.getZangApiKey().isEmpty() || display.getZangApiKeySecret()
                .isEmpty());
    }

    /**
     * True only when all three inputs are empty and license sync is off, meaning the form is
     * completely blank.
     */
    protected boolean isAllRequiredFieldsEmpty() {
        return (display.getZangUri().isEmpty() && display.getZangApiKey().isEmpty()
                && display.getZangApiKeySecret().isEmpty() && !display.isEnableLicenseSynchronization());
    }

    /**
     * Checks the saved model, not the view: true only when the URI, key and secret are all empty
     * strings.
     */
    protected boolean isRequiredFieldEmptyInModel() {
        return (zangConfigModel.getZangURI().isEmpty() && zangConfigModel.getZangAPIKey().isEmpty() && zangConfigModel
                .getZangAPIKeySecret().isEmpty());
    }

    /**
     * Asks the user for confirmation before leaving the page with unsaved changes.
     */

    public boolean okToleave() {
        // Polling stops here whether or not the user ends up leaving. go() is what schedules it
        // again.
        refreshTimer.cancel();

        // Leaving is allowed at once when neither the settings nor the schedule differ from the
        // last fetched models.
        if (!configurationChanged() && !syncScheduleChanged()) {
            return true;
        }

        // Created once and reused. Its leaving callback resets both view sections from the models,
        // discarding unsaved edits.
        if (confirm == null) {

            OkToLeaveDialogListener listener = new OkToLeaveDialogListener() {
                @Override
                public void leaving() {
                    refreshZangConfigFromModel();
                    refreshAuditViewFromModel();

                }
            };

            confirm = new OkToLeaveDialog(listener);
        }

        // Returns false so navigation waits. The dialog receives the page key and the current
        // history token to continue navigation when confirmed.
        confirm.show("ZANG_CONFIGURATION", History.getToken());
        return false;
    };

    /**
     * Asks the user for confirmation before changing tabs with unsaved changes.
     */

    public boolean okToChangeTabs() {

        // Same change test as okToleave, but the refresh timer keeps running while the user
        // changes tabs.
        if (!configurationChanged() && !syncScheduleChanged()) {
            return true;
        }

        OkToLeaveDialogListener listener = new OkToLeaveDialogListener() {
            @Override
            public void leaving() {
                refreshZangConfigFromModel();
                refreshAuditViewFromModel();
            }
        };

        // The confirmation shown below is a ChoiceDialog, and the listener is passed to it
        // directly.
        confirm = new OkToLeaveDialog(listener);

        okToChangeTabsDialog(listener);

        return false;
    };

    /**
     * OK hides the dialog and runs listener.leaving(), which resets the view from the models.
     * Cancel only hides it and keeps the edits.
     */
    private void okToChangeTabsDialog(final OkToLeaveDialogListener listener) {
        ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

            public void handleChoice(String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    confirmSaveDialog.hide();
                    listener.leaving();
                } else {
                    LOGGER.info("cancel leave");
                    confirmSaveDialog.hide();
                    return;
                }
            }
        };

        confirmSaveDialog = new ChoiceDialog(choiceListener, AdminCoreMessages.INSTANCE.confirmationPopupTitle(),
                AdminCoreMessages.INSTANCE.confirmationLeavePage(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        confirmSaveDialog.setAnimationEnabled(true);
        confirmSaveDialog.setGlassEnabled(true);
        confirmSaveDialog.center();
    }

    /**
     * Confirms turning the integration on or off. The argument is passed unchanged to the server
     * call when the user presses OK.
     */
    protected void disableZangIntegrationDialog(boolean disable) {
        final boolean okToDisable = disable;
        // As with delete, confirmation and a server call happen only when the model has at least
        // one domain. Otherwise only the view is disabled.
        if (zangConfigModel != null && (zangConfigModel == null || zangConfigModel.getDomains() != null)
                && zangConfigModel.getDomains().length != 0) {
            ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
                public void handleChoice(final String choice) {
                    if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                        zangConfigurationService.disableZangIntegration(okToDisable,
                                new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {
                                    public void onFailure(final Throwable caught) {

                                        new ErrorDialog(ZangConfigurationMessage.INSTANCE
                                                .errorMessageDisableZangIntegration()
                                                + caught.getLocalizedMessage()).center();

                                    }

                                    @Override
                                    public void onSuccess(final Boolean disabled) {
                                        // The model is updated locally after a true result instead
                                        // of being fetched again: integration off, status NONE and
                                        // an empty status message, then the view is redrawn.
                                        if (disabled) {
                                            display.disableZangIntegration(false);
                                            zangConfigModel.setEnableZangIntegretion(false);
                                            zangConfigModel.setStatus(NONE);
                                            zangConfigModel.setStatusMessage("");
                                            refreshZangConfigFromModel();
                                        }

                                        new SuccessDialog(ZangConfigurationMessage.INSTANCE
                                                .successMessageDisableZangIntegration()).center();
                                    }
                                }));
                    } else if (choice.equals(AdminCoreMessages.INSTANCE.cancel())) {
                        // Cancel restores the integration flag in both the model and the view,
                        // undoing the toggle that opened the dialog.
                        zangConfigModel.setEnableZangIntegretion(true);
                        display.setEnableZangConfiguration(true);
                    }

                    // Hides the dialog after either choice.
                    disableZangIntegrationDialog.hide();
                }
            };
            StringBuilder confirmDialogTextBuilder = new StringBuilder();

            confirmDialogTextBuilder.append(ZangConfigurationMessage.INSTANCE
                    .confirmationDisableZangIntegrationPopup());

            disableZangIntegrationDialog = new ChoiceDialog(choiceListener,
                    AdminCoreMessages.INSTANCE.confirmationPopupTitle(), confirmDialogTextBuilder.toString(),
                    new String[] { AdminCoreMessages.INSTANCE.ok(), AdminCoreMessages.INSTANCE.cancel() });
            disableZangIntegrationDialog.setGlassEnabled(true);
            disableZangIntegrationDialog.center();
        } else {
            display.disableZangIntegration(false);
        }

    }

    /**
     * Reports whether the view differs from zangConfigModel in the URI, key, secret, both flags or
     * the phone-sync choice.
     */
    private boolean configurationChanged() {
        LOGGER.finer("configurationChanged()");
        // A model with all three values null and both flags off counts as nothing saved, so this
        // returns false before any field is compared.
        if (zangConfigModel.getZangURI() == null && zangConfigModel.getZangAPIKey() == null
                && zangConfigModel.getZangAPIKeySecret() == null && !zangConfigModel.isEnableZangIntegretion()
                && !zangConfigModel.isEnableSynch()) {
            return false;
        }
        // Comparisons run view against model, so a null model URI with any view text makes equals
        // false and counts as a change.
        if (display.getZangUri().equals(zangConfigModel.getZangURI())
                && display.getZangApiKey().equals(zangConfigModel.getZangAPIKey())
                && display.getZangApiKeySecret().equals(zangConfigModel.getZangAPIKeySecret())
                && display.isEnableLicenseSynchronization() == zangConfigModel.isEnableSynch()
                && display.isEnableZangIntegration() == zangConfigModel.isEnableZangIntegretion()
                && display.getLdapPhoneNumberSyncValue().equals(zangConfigModel.getLdapNumInSync())) {
            return false;
        }

        return true;
    }

    /**
     * A start time counts as changed only when it moves by an hour or more. A different sync
     * interval always counts.
     */
    private boolean syncScheduleChanged() {
        LOGGER.finer("syncScheduleChanged()");

        long displayStartTime = display.getSyncStartTime();

        long modelStartTime = zangSynchDto.getStartDate();

        long difference = displayStartTime - modelStartTime;

        // For example, a view start of 10:30 against a model start of 10:00 differs by 1,800,000
        // ms, below 3,600,000, so it is not a change by itself.
        if (Math.abs(difference) >= HOUR_MILLISECONDS) {
            return true;
        }

        LOGGER.fine("zangsynch dto : " + zangSynchDto);
        if (zangSynchDto.getSyncInterval() != display.getSyncIntervalHours()) {
            return true;
        }
        return false;
    }

    /**
     * Saves the audit settings.
     */
    protected void saveAuditSettings() {

        // updateAuditModel writes into zangSynchDto before the call, so the local model holds the
        // edited schedule even if the save fails.
        eventBus.fireEvent(new BusyEvent(true));
        updateAuditModel();
        zangConfigurationService.setZangAuditSettings(zangSynchDto, new AdminAsyncCallback<LdapAuditDto>(
                new AsyncCallback<LdapAuditDto>() {
                    public void onFailure(Throwable caught) {
                        eventBus.fireEvent(new BusyEvent(false));
                        display.showError(caught.getMessage());
                    }

                    @Override
                    public void onSuccess(LdapAuditDto nextAuditSettings) {
                        eventBus.fireEvent(new BusyEvent(false));
                        // A positive start date in the response is shown as the next sync time.
                        // Zero or less shows the no-sync-scheduled message.
                        if (nextAuditSettings.getStartDate() > 0) {
                            String nextAudit = ClientUtils.getLongFormatDateTime(new Date(nextAuditSettings
                                    .getStartDate()));
                            new SuccessDialog(LdapMessages.INSTANCE.syncSettingsSaved(nextAudit)).center();
                        } else {
                            new SuccessDialog(LdapMessages.INSTANCE.noSyncScheduled()).center();
                        }
                    }
                }));
    }

    /**
     * Updates the audit model from the view.
     */
    public void updateAuditModel() {
        LOGGER.fine("updateAuditModel for Zang()");
        zangSynchDto.setStartDate(display.getSyncStartTime());
        // With repeat unchecked, the interval is stored as 0, whatever hour value the view holds.
        if (display.isSyncRepeatEnabled()) {
            zangSynchDto.setSyncInterval(display.getSyncIntervalHours());
        } else {
            zangSynchDto.setSyncInterval(0);
        }
    }

    /**
     * Handler for the LDAP phone number sync radio buttons.
     */
    public void onLdapPhoneRadioButtonClicked() {

        // A warning appears when the selected choice differs from the saved one, or when no API
        // key is saved yet (a new setup).
        final ZangConfigurationDto newProperties = getDtoFromView();
        if (!newProperties.getLdapNumInSync().equals(zangConfigModel.getLdapNumInSync())
                || zangConfigModel.getZangAPIKey() == null) {
            // Each of the four known values has its own warning text. Any other value shows no
            // warning.
            if (newProperties.getLdapNumInSync().equals(WORK)) {
                LdapPhoneSyncWarningMessage(ZangConfigurationMessage.INSTANCE.onWorkSelectionWarningMessage());
            } else if (newProperties.getLdapNumInSync().equals(MOBILE)) {
                LdapPhoneSyncWarningMessage(ZangConfigurationMessage.INSTANCE.onMobileSelectionWarningMessage());
            } else if (newProperties.getLdapNumInSync().equals(NONE)) {
                LdapPhoneSyncWarningMessage(ZangConfigurationMessage.INSTANCE.onNoneSelectionWarningMessage());
            } else if (newProperties.getLdapNumInSync().equals(BOTH)) {
                LdapPhoneSyncWarningMessage(ZangConfigurationMessage.INSTANCE.onBothSelectionWarningMessage());
            }
        }
    }

    /**
     * Shows an LDAP phone number sync warning.
     * 
     * @param message
     *            the message
     */
    public void LdapPhoneSyncWarningMessage(final String message) {

        // OK is the only button, and choosing it just hides the warning. The selection itself is
        // left as the user set it.
        ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

            public void handleChoice(final String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    WarningDialog.hide();
                }
            }
        };
        StringBuilder warningDialogTextBuilder = new StringBuilder();
        warningDialogTextBuilder.append(message);
        // Held in a field so the listener can hide the dialog created here.
        WarningDialog = new ChoiceDialog(choiceListener, GeneralMessages.INSTANCE.warningPopupTitle(),
                warningDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok() });
        WarningDialog.setGlassEnabled(true);
        WarningDialog.center();
    }

    /**
     * Check the sync are running or not.
     */
    public void checkSyncRunning(final Label warningMessageLabel) {

        // Updates the warning image, the given label and the field enablement from the server's
        // answer on whether any sync is running.
        zangConfigurationService.checkIfAnySyncRunning(new AdminAsyncCallback<Boolean>(new AsyncCallback<Boolean>() {
            @Override
            public void onFailure(final Throwable caught) {
                new ErrorDialog("Failed to check if audits are running. " + caught.getLocalizedMessage()).center();
                /**
                 * Disable all fields on Spaces Configuration Screen.
                 */
                display.setEnabilityOfAllFields(false);

            }

            @Override
            public void onSuccess(final Boolean isTrue) {
                /**
                 * Enable/disable all fields on Spaces Configuration Screen.
                 */
                final boolean isOtherSyncRunning = isTrue;
                // Running sync: image shown, fields disabled and the label set. Not running: the
                // label is cleared and the fields are enabled.
                display.setWarningImage(isOtherSyncRunning);
                display.setEnabilityOfAllFields(!isTrue);
                if (isTrue) {
                    warningMessageLabel.setText(ZangManagementMessages.INSTANCE.ongoingSyncWarningMessage());
                } else {
                    warningMessageLabel.setText("");
                }

            }
        }));
    }

    /**
     * Ldap phone number sync data save.
     * 
     * @param message
     *            the message
     */
    public void ldapPhoneNumberSyncDataSave(final String message) {

        // OK continues into the running-sync check and save. Cancel puts the phone-sync choice
        // back to the saved value, or to WORK when no URI is saved.
        ChoiceDialogListener choiceListener = new ChoiceDialogListener() {

            public void handleChoice(final String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    onSubmitButtonClicked();
                } else if (choice.equals(AdminCoreMessages.INSTANCE.cancel())) {
                    // Uses the same empty-URI rule as refreshZangConfigFromModel, so Cancel
                    // restores what a fresh load would show.
                    if (ClientUtils.isStringNullOrEmpty(zangConfigModel.getZangURI())) {
                        display.setLdapPhoneSyncvalue(ZangConfigurationPresenter.WORK);
                    } else {
                        display.setLdapPhoneSyncvalue(zangConfigModel.getLdapNumInSync());
                    }
                }
            }
        };
        StringBuilder saveDialogTextBuilder = new StringBuilder();
        saveDialogTextBuilder.append(message);
        confirmSaveDialog = new ChoiceDialog(choiceListener, GeneralMessages.INSTANCE.confirmationPopupTitle(),
                saveDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        confirmSaveDialog.setGlassEnabled(true);
        confirmSaveDialog.center();
    }

    /**
     * On submit button click.
     */
    public void onSubmitButtonClick() {
        // Check if there are any missing required values in the GUI
        if (missingRequiredInput()) {
            // Missing required values stop the submit here, before any confirmation dialog or
            // server call.
            display.reportMissingValues(AdminCoreMessages.INSTANCE.requiredFieldEmpty());
            return;
        }

        final ZangConfigurationDto newProperties = getDtoFromView();
        // Changing the phone-sync choice needs a value-specific confirmation first. The save then
        // proceeds from that dialog's OK.
        if (!newProperties.getLdapNumInSync().equals(zangConfigModel.getLdapNumInSync())) {
            if (newProperties.getLdapNumInSync().equals(ZangConfigurationPresenter.WORK)) {
                ldapPhoneNumberSyncDataSave(ZangConfigurationMessage.INSTANCE.onWorkSelectionConformationboxMessage());
            } else if (newProperties.getLdapNumInSync().equals(ZangConfigurationPresenter.MOBILE)) {
                ldapPhoneNumberSyncDataSave(ZangConfigurationMessage.INSTANCE
                        .onMobileSelectionConformationboxMessage());
            } else if (newProperties.getLdapNumInSync().equals(ZangConfigurationPresenter.NONE)) {
                ldapPhoneNumberSyncDataSave(ZangConfigurationMessage.INSTANCE.onNoneSelectionConformationboxMessage());
            } else if (newProperties.getLdapNumInSync().equals(ZangConfigurationPresenter.BOTH)) {
                ldapPhoneNumberSyncDataSave(ZangConfigurationMessage.INSTANCE.onBothSelectionConformationboxMessage());
            }
        } else {
            // With the choice unchanged, the flow goes straight to the running-sync check and
            // save.
            onSubmitButtonClicked();
        }

    }

    /**
     * Handler for the stop audit button.
     */
    public void stopAuditButtonClicked() {
        // Stop flow: confirm, ask the server whether the sync is running, and request a stop only
        // if it is. When it is not running, an error dialog says so.
        final ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
            public void handleChoice(String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    // Check for ongoing sync
                    zangConfigurationService.checkIfSpacesSyncRunning(new AdminAsyncCallback<Boolean>(
                            new AsyncCallback<Boolean>() {
                                public void onFailure(final Throwable caught) {
                                    new ErrorDialog("Failed to check if audits are running. "
                                            + caught.getLocalizedMessage()).center();
                                    /* Disable all fields on Spaces Configuration Screen. */
                                    display.setEnabilityOfAllFields(false);
                                }

                                @Override
                                public void onSuccess(final Boolean isTrue) {
                                    /* Enable/disable all fields on Spaces Configuration Screen. */
                                    display.setEnabilityOfAllFields(!isTrue);
                                    // Unlike force update, a true answer here is what allows the
                                    // action, because a stop needs a running sync.
                                    if (isTrue == true) {
                                        processStopAudit();
                                    } else {
                                        new ErrorDialog(ZangManagementMessages.INSTANCE.syncNotRunningErrorMessage())
                                                .center();
                                    }
                                }
                            }));
                }
                // The warning is hidden after either choice, while the check started on OK may
                // still be pending.
                forceUpdateWarningDialog.hide();
            }
        };
        StringBuilder warningDialogTextBuilder = new StringBuilder();
        warningDialogTextBuilder.append(ZangConfigurationMessage.INSTANCE.stopAuditWarning());
        warningDialogTextBuilder.append("\n\n");
        // Reuses the forceUpdateWarningDialog field with the stop-sync warning text.
        forceUpdateWarningDialog = new WarningDialog(choiceListener, GeneralMessages.INSTANCE.confirmationPopupTitle(),
                warningDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        forceUpdateWarningDialog.setGlassEnabled(true);
        forceUpdateWarningDialog.center();
    }

}
