package com.jaltatia.cas.ac.client.components.view;

import com.google.gwt.user.client.History;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.main.MainAppController;

/**
 * Asks whether to leave a page with unsaved changes. OK tells the listener and goes on to the page
 * chosen; Cancel goes back to the page being left.
 */
public class OkToLeaveDialog {

    private final OkToLeaveDialogListener listener;

    public OkToLeaveDialog(OkToLeaveDialogListener listener) {
        this.listener = listener;
    }

    /**
     * @param pageKey the navigation key of the page being left
     * @param historyToken the navigation key of the page chosen
     */
    public void show(final String pageKey, final String historyToken) {
        final ChoiceDialog[] dialog = new ChoiceDialog[1];
        dialog[0] = new ChoiceDialog(choice -> {
            dialog[0].hide();
            if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
                listener.leaving();
                MainAppController.forceNavigation(historyToken);
            } else {
                History.newItem(pageKey, false);
            }
        }, AdminCoreMessages.INSTANCE.confirmationPopupTitle(), AdminCoreMessages.INSTANCE.confirmationLeavePage(),
                new String[] { AdminCoreMessages.INSTANCE.ok(), AdminCoreMessages.INSTANCE.cancel() });
        dialog[0].setGlassEnabled(true);
        dialog[0].center();
    }
}
