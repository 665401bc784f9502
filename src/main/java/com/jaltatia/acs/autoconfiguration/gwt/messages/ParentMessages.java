/*
 * Message bundle with three separate item names, shared through INSTANCE, which GWT.create binds
 * to the generated localized implementation.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

public interface ParentMessages extends Messages {
    public final static ParentMessages INSTANCE =  GWT.create(ParentMessages.class);
    public String itemNameDC();
    public String itemNameWD();
    public String itemNamePic();
}
