/*
 * The shared, GWT-created INSTANCE returns each console text for the current locale.
 */
package com.jaltatia.cas.oamp.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Platform texts of the console.
 */
public interface CasMessages extends Messages {
    public final static CasMessages INSTANCE = GWT.create(CasMessages.class);

    String restartRequiredLabel();
}
