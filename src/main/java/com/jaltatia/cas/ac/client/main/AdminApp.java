/*
 * Asks the server once, at module load, for the logged-in user's session and keeps the answer in a
 * static field that the rest of the client reads through isAdmin and getSession. On success the
 * refresh interval goes to SessionProperties before MainAppController starts, so pages can read it
 * from their first visit. On failure only a not-authorized label is shown and no console is built.
 */
package com.jaltatia.cas.ac.client.main;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootLayoutPanel;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.requests.AdminSessionService;
import com.jaltatia.cas.ac.client.requests.AdminSessionServiceAsync;
import com.jaltatia.cas.ac.client.response.AdminSessionInfo;

/**
 * Entry point of the admin console: asks the server about the logged-in user, then builds the
 * console.
 */
public class AdminApp implements EntryPoint {

    /**
     * Begins as an empty AdminSessionInfo, so the static getters have an object to read before the
     * server answers.
     */
    private static AdminSessionInfo session = new AdminSessionInfo();

    /**
     * Whether the logged-in user may change settings. Pages of other users are read-only.
     */
    public static boolean isAdmin() {
        return session.isAdmin();
    }

    static AdminSessionInfo getSession() {
        return session;
    }

    @Override
    public void onModuleLoad() {
        AdminSessionServiceAsync sessionService = GWT.create(AdminSessionService.class);
        sessionService.getSessionInfo(new AsyncCallback<AdminSessionInfo>() {
            @Override
            public void onFailure(Throwable caught) {
                RootLayoutPanel.get().add(new Label(GeneralMessages.INSTANCE.notAuthorized()));
            }

            @Override
            public void onSuccess(AdminSessionInfo result) {
                // Must be stored before start(), which reads the user name through getSession.
                session = result;
                SessionProperties.setDataRefreshInterval(result.getDataRefreshInterval());
                new MainAppController().start();
            }
        });
    }
}
