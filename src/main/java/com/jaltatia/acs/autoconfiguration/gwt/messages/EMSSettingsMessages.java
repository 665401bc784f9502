/*
 * Localized EMS settings texts, with INSTANCE built through the shared GWT class.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.shared.GWT;

public interface EMSSettingsMessages extends PageMessages {
	public final static EMSSettingsMessages INSTANCE = GWT.create(EMSSettingsMessages.class);
}
