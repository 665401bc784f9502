/*
 * Declares the general texts of the console as GWT Messages methods. GWT.create supplies the
 * implementation, and INSTANCE is the shared object that AdminApp and MainAppController call.
 */
package com.jaltatia.cas.ac.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * General texts of the admin console.
 */
public interface GeneralMessages extends Messages {
    public final static GeneralMessages INSTANCE = GWT.create(GeneralMessages.class);

    String confirmationPopupTitle();

    String warningPopupTitle();

    String errFailedToSave();

    String serverExceptionConsultLogs();

    String navLicenceMgmt();

    String consoleTitle();

    String notAuthorized();
}
