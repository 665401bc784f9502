/*
 * Localized bulk-import page texts, reached through the INSTANCE constant that GWT.create builds.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.client.GWT;

public interface BulkimportMessages extends PageMessages {
    public final static BulkimportMessages INSTANCE =  GWT.create(BulkimportMessages.class);
}
