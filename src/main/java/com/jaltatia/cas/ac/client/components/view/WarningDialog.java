package com.jaltatia.cas.ac.client.components.view;

import com.jaltatia.cas.ac.client.AdminCoreMessages;

/**
 * A choice dialog for warnings. Without a listener it has only an OK button, which hides it.
 */
public class WarningDialog extends ChoiceDialog {

    public WarningDialog(ChoiceDialogListener listener, String title, String msg, String[] buttons) {
        super(listener, title, msg, buttons);
    }

    public WarningDialog(String title, String msg) {
        super(null, title, msg, new String[] { AdminCoreMessages.INSTANCE.ok() });
    }
}
