/*
 * Base message bundle declaring the item name and page header texts.
 */
package com.jaltatia.acs.autoconfiguration.gwt.messages;

import com.google.gwt.i18n.client.Messages;

public interface PageMessages extends Messages {
	public String itemName();
	public String pageHeader();
}
