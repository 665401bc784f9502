package com.jaltatia.cas.ac.client.components.view;

import com.jaltatia.cas.ac.client.AdminCoreMessages;

/**
 * Asks the user to confirm with OK or Cancel.
 */
public class ConfirmDialog extends ChoiceDialog {

    public ConfirmDialog(ChoiceDialogListener listener, String msg) {
        super(listener, AdminCoreMessages.INSTANCE.confirmationPopupTitle(), msg,
                new String[] { AdminCoreMessages.INSTANCE.ok(), AdminCoreMessages.INSTANCE.cancel() });
    }
}
