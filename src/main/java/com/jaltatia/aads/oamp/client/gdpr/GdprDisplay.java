package com.jaltatia.aads.oamp.client.gdpr;

import com.jaltatia.cas.ac.client.components.entry.NumberEntryTextBox;
import com.google.gwt.event.dom.client.ClickEvent;

/**
 * Display side of the GDPR settings screen, which holds the log retention duration and the save
 * and cancel actions.
 */
public interface GdprDisplay {

	/**
	 * Initialize the main display widget for GDPR settings.
	 */
	void initView();

	/**
	 * This routine is used to set the GDPR presenter on the display.
	 */
	void setPresenter(GdprPresenter gdprPresenter);

	/**
	 * Activity handler for the cancel button
	 *
	 * @param event
	 */
	void onCancelButtonClick(ClickEvent event);

	/**
	 * Text box for the retention duration. The presenter reads and writes it as a string.
	 */
	NumberEntryTextBox getDuration();

	/**
	 * Activity handler for the save button
	 *
	 * @param event
	 */
	void onSaveButtonClick(ClickEvent event);

	/**
	 * Call in the event that one or more values from the server have invalid values
	 * or are not defined.
	 */
	void reportInvalidServerValues(String errorMsg);
}
