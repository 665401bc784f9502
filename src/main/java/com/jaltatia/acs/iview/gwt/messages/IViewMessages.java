/*
 * Localized IView page texts giving the item name and page header, shared through INSTANCE from
 * GWT.create.
 */
package com.jaltatia.acs.iview.gwt.messages;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.Messages;

public interface IViewMessages extends Messages {
    
    public final static IViewMessages INSTANCE =  GWT.create(IViewMessages.class);
    
    public String itemName();
    public String pageHeader();     // Page header
    
}
