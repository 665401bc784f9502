/*
 * Localized defaults page texts, reached through the INSTANCE constant that GWT.create builds.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.client.GWT;

public interface DefaultsMessages extends PageMessages {
    public final static DefaultsMessages INSTANCE =  GWT.create(DefaultsMessages.class);
   
}
