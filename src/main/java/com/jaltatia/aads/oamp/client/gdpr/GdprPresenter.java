/*
 * Loads a log retention duration from GdprService, shows it in the display's number box, and saves
 * an edited value after a range check and a confirmation dialog. setView must run first: it binds
 * the display, builds its widgets and starts the first load, which stores the server value in
 * existingDuration. Change detection and the blank-input fallback both compare against that field.
 * A successful save reloads the value and fires a RestartEvent on the bus given to setEventBus.
 */
package com.jaltatia.aads.oamp.client.gdpr;

import com.jaltatia.aads.oamp.client.messages.GdprMessages;
import com.jaltatia.aads.oamp.client.requests.GdprService;
import com.jaltatia.aads.oamp.client.requests.GdprServiceAsync;
import com.jaltatia.cas.ac.client.AdminCoreMessages;
import com.jaltatia.cas.ac.client.components.entry.NumberEntryTextBox;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialog;
import com.jaltatia.cas.ac.client.components.view.ChoiceDialogListener;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.InfoDialogBox;
import com.jaltatia.cas.ac.client.event.RestartEvent;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.rpc.AsyncCallback;

public class GdprPresenter extends Presenter implements Reflection {
	GdprDisplay display;

	private GdprServiceAsync gdprService;

	/**
	 * Last value read from the server, null until the first load returns; compared with the box
	 * text to detect edits and reused when the box is left blank.
	 */
	private String existingDuration;
	
	private ChoiceDialog confirmSaveDialog;
	
	private HandlerManager eventBus;

	/**
	 * Inclusive bounds: with 1 and 30, the inputs "1" and "30" pass and "0" and "31" are rejected.
	 */
	private int MAX_LOG_RETENTION_DURATION = 30;
	private int MIN_LOG_RETENTION_DURATION = 1;

	/**
	 * Performs any start-up initialization.
	 */
	@Override
	public void go() {
	}

	@Override
	public void setView(Object view) {
		// The view must implement GdprDisplay, or this cast throws ClassCastException.
		display = (GdprDisplay) view;
		display.setPresenter(this);
		init();
	}

	private void init() {
		// Widgets are built before the load starts, so getDuration returns a bound box when the
		// callback writes into it.
		display.initView();
		refreshDataFromDB();
	}
	@Override
	public void setEventBus(HandlerManager eventBus) {
		// Must be set before a save succeeds, because the save callback fires its RestartEvent
		// through this bus.
		this.eventBus = eventBus;
	}

	@Override	public void setModel(Object model) {

	}

	public GdprPresenter() {
		gdprService = GWT.create(GdprService.class);
	}

	/**
	 * Activity handler for the cancel button
	 */
	public void cancelButtonClicked(){
		// Cancel discards edits by reloading the server value instead of restoring the cached
		// existingDuration.
		refreshDataFromDB();
	}

	/**
	 * This method refreshes UI with the data from the database
	 */
	protected void refreshDataFromDB() {
		 @SuppressWarnings("deprecation")
		AsyncCallback<String> callback = new AdminAsyncCallback<String>(new AsyncCallback<String> () {

			@Override
			public void onFailure(Throwable caught) {
				ErrorDialog error = new ErrorDialog(
					caught.getLocalizedMessage());
				error.center();
			}

			@Override
			public void onSuccess(String criteriaFromDB) {
				// The cache is updated before the box, so later change checks compare against the
				// freshest server value.
				existingDuration = criteriaFromDB;
				setDurationOnDisplay(existingDuration);
				}

		});

		gdprService.getLogRetentionDuration(callback);
	}

	/**
	 * This method sets the log retention duration on UI
	 *
	 * @param duration
	 */
	public void setDurationOnDisplay(String duration){
		display.getDuration().setText(duration);
	}

	/**
	 * Activity handler for the save button.
	 */
	public void saveButtonClicked() {
		// Validation runs before the change check, so invalid text shows only the range error;
		// valid but unchanged text shows a no-changes info box.
		if (validateParameters()) {
			if (somethingChanged()) {
				ChoiceDialogListener choiceListener = new ChoiceDialogListener() {
					@Override
					public void handleChoice(String choice) {
						// Only the OK label triggers the save; any other choice just closes the
						// dialog.
						if (choice.equals(AdminCoreMessages.INSTANCE.ok())) {
							saveGdprConfiguration();
						}
						confirmSaveDialog.hide();
					}
				};

				// A new dialog is built on each click and stored in the field, so handleChoice
				// hides the most recently shown one.
				confirmSaveDialog = new ChoiceDialog(choiceListener,
					GdprMessages.INSTANCE.captionText(),
					GdprMessages.INSTANCE.confirmGdprConfigurationSave(),
					new String[] {
								AdminCoreMessages.INSTANCE.ok(),
								AdminCoreMessages.INSTANCE.cancel()});

				confirmSaveDialog.setGlassEnabled(true);
				confirmSaveDialog.center();

			} else {
				InfoDialogBox info = new InfoDialogBox(
						AdminCoreMessages.INSTANCE.save(),
						AdminCoreMessages.INSTANCE.noChangesMade());
				info.center();
			}
		}
	}

	/**
	 * This routine handles the Save Button behavior of the GDPR Configuration View
	 */
	public void saveGdprConfiguration() {
		NumberEntryTextBox duration = display.getDuration();
		String selectedCriteria = duration.getText();
		// A blank box falls back to the cached value, so the server receives the stored duration
		// unchanged.
		if (selectedCriteria == null || selectedCriteria.isEmpty()) {
			selectedCriteria = existingDuration;
		}
		gdprService.setLogRetentionDuration(selectedCriteria,
				 new AdminAsyncCallback<Void>(new AsyncCallback<Void>() {

					@Override
					public void onFailure(Throwable caught) {
						ErrorDialog error = new ErrorDialog(
										caught.getLocalizedMessage());
						error.center();
					}

					@Override
					public void onSuccess(Void arg) {
						refreshDataFromDB();
						 eventBus.fireEvent(new RestartEvent(false, false, GdprMessages.INSTANCE.valuesSavedRestartedNeeded()));
					}

				}));
	}

	/**
	 * Validate the parameters on the configuration display.
	 *
	 * @return boolean - whether or not parameters are valid
	 */
	private boolean validateParameters()
	{
		String duration = display.getDuration().getText();

		// If they are leaving the duration blank, assume they want the existing value
		if (duration == null || duration.isEmpty()) {
			duration = existingDuration;
		}

		// Text that is not an integer makes parseInt throw NumberFormatException out of this
		// method; for example, "7" returns true and "45" reports "Duration out of valid range
		// 1-30.".
		if (Integer.parseInt(duration) >= MIN_LOG_RETENTION_DURATION &&
			Integer.parseInt(duration) <= MAX_LOG_RETENTION_DURATION) {
			return true;

		} else {
			display.reportInvalidServerValues("Duration out of valid range " +
				MIN_LOG_RETENTION_DURATION + "-" +
				MAX_LOG_RETENTION_DURATION + ".");
			return false;
		}
	}

	/**
	 * Check whether any data in the configuration panel has changed.
	 *
	 * @return boolean - whether or not data has been changed
	 */
	private boolean somethingChanged()
	{
		// The texts are compared case-insensitively, so "07" against a stored "7" counts as a
		// change, and so does a blank box against any stored value.
		return !(display.getDuration().getText().equalsIgnoreCase(existingDuration));
	}
}
