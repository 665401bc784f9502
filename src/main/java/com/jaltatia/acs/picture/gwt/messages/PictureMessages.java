/*
 * Localized picture page texts: item name, page header and the navigation name that
 * PicturePresenter passes to its base class.
 */
package com.jaltatia.acs.picture.gwt.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

/**
 * Localized texts of the Picture page
 */
public interface PictureMessages extends Messages {
    public final static PictureMessages INSTANCE =  GWT.create(PictureMessages.class);
    
    public String itemName();
    public String pageHeader();
    public String navigationName();
}
