/*
 * Localized texts of the OAuth clients page, reached through one shared instance created by GWT
 * deferred binding.
 */
package com.jaltatia.cas.oamp.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Texts of the OAuth clients page.
 */
public interface OAuthClientMessages extends Messages {
    public final static OAuthClientMessages INSTANCE = GWT.create(OAuthClientMessages.class);

    String itemName();
}
