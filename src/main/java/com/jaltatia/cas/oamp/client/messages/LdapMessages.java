package com.jaltatia.cas.oamp.client.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Texts of directory synchronization: intervals and sync states.
 */
public interface LdapMessages extends Messages {
    public final static LdapMessages INSTANCE = GWT.create(LdapMessages.class);

    /** The unit name only; the count picks the singular or plural form. */
    String hours(@PluralCount @Optional int count);

    String days(@PluralCount @Optional int count);

    String weeks(@PluralCount @Optional int count);

    String labelSuccessful();

    String labelFailed();

    String labelInProgress();

    String labelStopping();

    String labelStopped();

    String labelUnknownStatus();

    String noSyncScheduled();

    String syncSettingsSaved(String nextSync);
}
