package com.jaltatia.cas.ac.client.components.view;

import com.jaltatia.cas.ac.client.AdminCoreMessages;

/**
 * Tells that an action succeeded, with an OK button that hides the dialog.
 */
public class SuccessDialog extends ChoiceDialog {

    public SuccessDialog(String msg) {
        super(null, AdminCoreMessages.INSTANCE.successTitle(), msg, new String[] { AdminCoreMessages.INSTANCE.ok() });
    }
}
