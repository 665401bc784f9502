/*
 * Localized published-settings page texts; GWT.create supplies the generated implementation held
 * in INSTANCE.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.client.GWT;

public interface PublishedSettingsMessages extends PageMessages {
	public final static PublishedSettingsMessages INSTANCE =  GWT.create(PublishedSettingsMessages.class);
}
