/*
 * Localized configuration page texts; GWT.create supplies the generated implementation held in
 * INSTANCE.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.client.GWT;

public interface ConfigurationMessages extends PageMessages {
	public final static ConfigurationMessages INSTANCE =  GWT.create(ConfigurationMessages.class);
   
}
