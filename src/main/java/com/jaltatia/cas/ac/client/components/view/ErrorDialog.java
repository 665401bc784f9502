package com.jaltatia.cas.ac.client.components.view;

import com.jaltatia.cas.ac.client.AdminCoreMessages;

/**
 * Shows an error text with an OK button that hides the dialog.
 */
public class ErrorDialog extends ChoiceDialog {

    public ErrorDialog(String msg) {
        this(AdminCoreMessages.INSTANCE.errorTitle(), msg);
    }

    public ErrorDialog(String title, String msg) {
        super(null, title, msg, new String[] { AdminCoreMessages.INSTANCE.ok() });
        getMsgWidget().addStyleName("adminErrorText");
    }
}
