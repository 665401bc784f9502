/*
 * GWT Messages interface; the shared INSTANCE returns the localized text for each method.
 */
package com.jaltatia.cas.oamp.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Texts of the authorization settings.
 */
public interface AuthSettingsMessages extends Messages {
    public final static AuthSettingsMessages INSTANCE = GWT.create(AuthSettingsMessages.class);

    String itemName();
}
