package com.jaltatia.cas.ac.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Texts shared by every admin console page: button labels and the standard confirmation texts.
 */
public interface AdminCoreMessages extends Messages {
    public final static AdminCoreMessages INSTANCE = GWT.create(AdminCoreMessages.class);

    String ok();

    String cancel();

    String save();

    String confirmationPopupTitle();

    String confirmationLeavePage();

    String choiceDialogWarningTitle();

    String noChangesMade();

    String requiredFieldEmpty();

    String errorTitle();

    String successTitle();

    String busy();
}
