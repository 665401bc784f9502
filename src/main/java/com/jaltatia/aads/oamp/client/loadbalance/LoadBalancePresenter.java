/*
 * Loads one boolean load-balancer setting from an asynchronous service into the view's checkbox,
 * and saves or reverts it after a confirmation dialog. setView casts and stores the view,
 * registers itself as its presenter, builds the view and then fetches the current value.
 * existingLoadBalanceCheck holds the last value the server confirmed, and somethingChanged and
 * okToleave compare it with the checkbox to detect unsaved edits. setView must run before the
 * button handlers or okToleave are used, because display and checkBox stay null until then.
 */
package com.jaltatia.aads.oamp.client.loadbalance;

import com.jaltatia.aads.oamp.client.messages.LoadBalanceMessages;
import com.jaltatia.aads.oamp.client.requests.AcsRequestFactory;
import com.jaltatia.aads.oamp.client.requests.LoadBalanceService;
import com.jaltatia.aads.oamp.client.requests.LoadBalanceServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialogListener;
import com.jaltatia.cas.ac.client.components.view.SuccessDialog;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;

public class LoadBalancePresenter extends Presenter implements Reflection {
    private LoadBalanceDisplay display;
    private LoadBalanceServiceAsync loadBalanceService;
    @SuppressWarnings("unused")
    private HandlerManager eventBus;
    private CheckBox checkBox;
    private ChoiceDialog confirmSaveDialog;
    private ChoiceDialog confirmCancelDialog;
    /**
     * Baseline that unsaved edits are measured against; it is set only when a retrieve or a save
     * succeeds.
     */
    private boolean existingLoadBalanceCheck;

    /**
     * Created on the first blocked navigation and reused afterwards, so its listener is built only
     * once.
     */
    private OkToLeaveDialog confirmLeave = null;

    /**
     * GWT deferred binding supplies the RPC proxy for the service.
     */
    public LoadBalancePresenter() {
        loadBalanceService = GWT.create(LoadBalanceService.class);
    }

    /**
     * Takes the service from the given factory instead of deferred binding.
     */
    public LoadBalancePresenter(AcsRequestFactory requestFactory) {
        loadBalanceService = requestFactory.getLoadBalanceService();
    }

    public void go() {
    }

    public void setView(Object v) {
        display = (LoadBalanceDisplay) v;
        display.setPresenter(this);
        init();
    }

    /**
     * Order matters: initView binds the UiFields, so getCheckBox would return null before it runs,
     * and the checkbox must be cached before the asynchronous retrieve callback writes to it.
     */
    private void init() {
        display.initView();
        checkBox = display.getCheckBox();
        retrieveDataFromDB();
    }

    public void setModel(Object m) {
    }

    public void setEventBus(HandlerManager eb) {
        eventBus = eb;
    }
    
    public void onClickSaveButton() {

        // Captured when Save is clicked, so the value sent is the one shown then, not one read
        // later when OK is chosen.
        final boolean isLoadBalanceDisabled = this.checkBox.getValue();
        ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
            public void handleChoice(String choice) {
                // Choices are matched by their localized label text; any choice other than OK just
                // closes the dialog without saving.
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    loadBalanceService.saveLoadBalancerCheck(isLoadBalanceDisabled, new AdminAsyncCallback<>(
                            new AsyncCallback<Void>() {
                                public void onFailure(Throwable caught) {
                                    new ErrorDialog(LoadBalanceMessages.INSTANCE.errorMsgForSave() +
                                            caught.getLocalizedMessage()).center();
                                }

                                public void onSuccess(Void arg) {
                                    // Moving the baseline to the saved value makes
                                    // somethingChanged return false, so leaving the page is no
                                    // longer blocked.
                                    existingLoadBalanceCheck = isLoadBalanceDisabled;
                                    LoadBalancePresenter.this.checkBox.setValue(isLoadBalanceDisabled);
                                    new SuccessDialog(LoadBalanceMessages.INSTANCE.successMsgForSave()).center();
                                }
                            }));

                }
                // Runs right after the request is sent, not when it returns; the outcome is shown
                // later in a separate dialog.
                confirmSaveDialog.hide();
            }
        };
        StringBuilder confirmDialogTextBuilder = new StringBuilder();
        confirmDialogTextBuilder.append(LoadBalanceMessages.INSTANCE.confirmSaveMessage());
        // A new dialog is built on every click, and the field is reassigned so the listener hides
        // the most recent one.
        confirmSaveDialog = new ChoiceDialog(choiceListener, AdminCoreMessages.INSTANCE.confirmationPopupTitle(),
                confirmDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        confirmSaveDialog.setGlassEnabled(true);
        confirmSaveDialog.center();
    }

    /**
     * Cancel reverts by reading the value from the server again rather than from
     * existingLoadBalanceCheck.
     */
    public void onClickCancelButton() {
        ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
            public void handleChoice(String choice) {
                if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                    retrieveDataFromDB();
                }
                confirmCancelDialog.hide();
            }
        };
        StringBuilder confirmDialogTextBuilder = new StringBuilder();
        confirmDialogTextBuilder.append(LoadBalanceMessages.INSTANCE.confirmCancelMessage());
        confirmCancelDialog = new ChoiceDialog(choiceListener, AdminCoreMessages.INSTANCE.confirmationPopupTitle(),
                confirmDialogTextBuilder.toString(), new String[] { AdminCoreMessages.INSTANCE.ok(),
                        AdminCoreMessages.INSTANCE.cancel() });
        confirmCancelDialog.setGlassEnabled(true);
        confirmCancelDialog.center();
    }

    /**
     * The checkbox and the baseline change only on success; on failure both keep their previous
     * values and an error dialog is shown.
     */
    public void retrieveDataFromDB() {
        loadBalanceService.getLoadBalancerCheck(new AdminAsyncCallback<>(new AsyncCallback<Boolean>() {
            public void onFailure(Throwable caught) {
                new ErrorDialog(LoadBalanceMessages.INSTANCE.errorMsgForRetrieve() + caught.getLocalizedMessage()).center();
            }

            public void onSuccess(Boolean arg) {
                existingLoadBalanceCheck = arg;
                checkBox.setValue(arg);
            }
        }));

    }

    /**
     * Returns true when nothing has changed; otherwise it shows the leave dialog with a fixed key
     * and the current history token, and returns false so navigation waits for the user.
     */
    public boolean okToleave() {
        if (somethingChanged()) {
            if (confirmLeave == null) {
                OkToLeaveDialogListener listener = new OkToLeaveDialogListener() {

                    public void leaving() { // this revert the checkbox value else it will be maintained as it is in cache if we navigate to the same screen again.
                        checkBox.setValue(existingLoadBalanceCheck);
                    }
                };

                confirmLeave = new OkToLeaveDialog(listener);
            }
            confirmLeave.show("LOAD_BALANCE", History.getToken());
            return false;
        }
        return true;
    }
    
    /**
     * Returns true if record has been modified.
     *
     */

    public boolean somethingChanged() {
        // Reads through the display, which in LoadBalanceView returns the same widget cached in
        // checkBox.
        boolean currentLoadBalanceCheck = display.getCheckBox().getValue();
        // Example: the loaded value is false and the user ticks the box, so current is true,
        // isChanged is false and the method returns true.
        boolean isChanged = (currentLoadBalanceCheck == existingLoadBalanceCheck);
        if(!isChanged){
        return true;
        }else{
            return false;
        }
    }
}
