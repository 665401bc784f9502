package com.jaltatia.cas.ac.client.components.view;

import com.jaltatia.cas.ac.client.AdminCoreMessages;

/**
 * Shows a text with an OK button that hides the dialog.
 */
public class InfoDialogBox extends ChoiceDialog {

    public InfoDialogBox(String title, String msg) {
        super(null, title, msg, new String[] { AdminCoreMessages.INSTANCE.ok() });
    }
}
