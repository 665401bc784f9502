/*
 * GWT i18n message interface with English as its default locale, holding the security settings
 * label.
 */
package com.jaltatia.aads.oamp.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.LocalizableResource;
import com.google.gwt.i18n.client.Messages;

@LocalizableResource.DefaultLocale("en")
public interface AcsSecuritySettingsMessages extends Messages {
    /**
     * A single instance, created by deferred binding and shared by all callers.
     */
    public static AcsSecuritySettingsMessages INSTANCE = GWT.create(AcsSecuritySettingsMessages.class);

    String securitySettings();
}
