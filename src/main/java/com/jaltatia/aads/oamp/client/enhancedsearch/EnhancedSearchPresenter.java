package com.jaltatia.aads.oamp.client.enhancedsearch;

import com.jaltatia.aads.oamp.client.requests.EnhancedSearchService;
import com.jaltatia.aads.oamp.client.requests.EnhancedSearchServiceAsync;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialog;
import com.jaltatia.cas.ac.client.components.view.OkToLeaveDialogListener;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.jaltatia.cas.ac.client.requests.callback.AdminAsyncCallback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerManager;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ListBox;

public class EnhancedSearchPresenter extends Presenter implements Reflection  {

	private EnhancedSearchDisplay display;

	private EnhancedSearchServiceAsync enhancedSearchService;

	/**
	 * Item text last read from the backend. It stays null until the first fetch succeeds, and
	 * until then any selection counts as a change.
	 */
	private String existingCriteria = null;

	/**
	 * Created on first use and then reused for every later leave check.
	 */
	private OkToLeaveDialog confirmLeave = null;

	/**
	 * Performs any start-up initialization.
	 */
	@Override
	public void go() {
	}

	@Override
	public void setView(Object view) {
		display = (EnhancedSearchDisplay) view;
		display.setPresenter(this);
		// setPresenter runs before init so the view can forward button clicks as soon as its
		// widgets exist.
		init();
	}

	private void init() {
		display.initView();
		// The widgets must be bound before this fetch, because its callback selects an item in the
		// list box.
		retrieveDataFromDB();
	}

	@Override
	public void setModel(Object model) {
	}

	@Override
	public void setEventBus(HandlerManager eventBus) {
	}

	public EnhancedSearchPresenter() {
		enhancedSearchService = GWT.create(EnhancedSearchService.class);
	}

	/**
	 * This routine handles the Save button behavior of the Enhanced Search View.
	 */
	public void onClickSaveButton() {
		ListBox attributeCondition = display.getDepartmentListBox();
		int index = attributeCondition.getSelectedIndex();
		if (index < 0) {
			return;
		}
		// The visible item text, not the item value, is saved. Later reads are matched against
		// that text.
		final String selectedCriteria = attributeCondition.getItemText(index);
		enhancedSearchService.saveDepartmentSearchCriteria(selectedCriteria,
				 new AdminAsyncCallback<Void>(new AsyncCallback<Void>() {

			@Override
				public void onFailure(Throwable caught) {
					display.getConfigurationStatus().setText("Failed");
					display.getConfigurationStatus().getElement().getStyle().setColor("red");
					display.getConfigurationStatus().setVisible(true);
				}

				@Override
				public void onSuccess(Void arg) {
					display.getConfigurationStatus().setText("Saved Successfully");
					display.getConfigurationStatus().getElement().getStyle().setColor("green");
				 display.getConfigurationStatus().setVisible(true);
				 // The saved value is re-read so that existingCriteria matches the stored value.
				 // Until this returns, somethingChanged still compares against the old value.
				 retrieveDataFromDB();
				}

			}));
	}

	/**
	 * <p>
	 * This method retrieves the search criteria from backend. Then it sets the
	 * search criteria on UI.
	 * </p>
	 */
	public void retrieveDataFromDB() {
		@SuppressWarnings("deprecation")
		AsyncCallback<String> callback = new AdminAsyncCallback<String>(new AsyncCallback<String> () {

			@Override
			public void onFailure(Throwable caught) {
				ErrorDialog error = new ErrorDialog(
					"Failed to get department search criteria from DB " +
					caught.getLocalizedMessage());
				error.center();
			}

			@Override
			public void onSuccess(String criteriaFromDB) {
				existingCriteria = criteriaFromDB;
				setCriteriaOnDisplay(existingCriteria);
			}

		});

		enhancedSearchService.getDepartmentSearchCriteria(callback);
	}

	/**
	 * Handle the cancel button on the enhanced search panel.  Sets the search
	 * criteria to what was previously saved in the database and sets the status
	 * flag to a non-visible state.
	 */
	public void onClickCancelButton() {
		display.getConfigurationStatus().setVisible(false);
		// Restores the last value read from the backend, not the last value the user picked.
		setCriteriaOnDisplay(existingCriteria);
	}

	private void setCriteriaOnDisplay(String criteria) {

		ListBox attributeCondition = display.getDepartmentListBox();
		int curentIndex = attributeCondition.getSelectedIndex();
		// This is -1 when no item text matches the criteria.
		int indexOfSavedCriteria = getIndexOfTheExistingCriteria(criteria, attributeCondition);
		if (curentIndex != indexOfSavedCriteria) {
			attributeCondition.setSelectedIndex(indexOfSavedCriteria);
		}

	}

	/**
	 * Returns the index of the first item whose text equals the criteria exactly, case included.
	 * Returns -1 for an empty list or a null criteria.
	 */
	private int getIndexOfTheExistingCriteria(String criteria, ListBox attributeCondition) {

		int indexToFind = -1;
		for (int i = 0; i < attributeCondition.getItemCount(); i++) {
			if (attributeCondition.getItemText(i).equals(criteria)) {
				indexToFind = i;
				break;
			}
		}

		return indexToFind;
	}
	/**
	 * Determine whether it is ok to leave the current page.
	 * An OkToLeaveDialog will be presented to the user if there
	 * are unsaved changes to data on the page, allowing them
	 * to confirm navigating off the current page.
	 *
	 * @return boolean - whether or not OK to leave
	 */
	public boolean okToleave()
	{
		// While there are unsaved changes this returns false, and the dialog decides whether
		// navigation goes ahead.
		if (somethingChanged()) {

			if (confirmLeave == null) {
				OkToLeaveDialogListener listener = new OkToLeaveDialogListener() {

					@Override
					public void leaving() {
						// Leaving through the dialog first puts back the saved selection, so the
						// page reopens unchanged.
						onClickCancelButton();
					}

				};

				confirmLeave = new OkToLeaveDialog(listener);
			}

			confirmLeave.show("ENHANCED_SEARCH", History.getToken());
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Check whether any data in the configuration panel has changed.
	 *
	 * @return boolean - whether or not data has been changed
	 */
	public boolean somethingChanged()
	{
		ListBox attributeCondition = display.getDepartmentListBox();
		int selectedIndex = attributeCondition.getSelectedIndex();
		if (selectedIndex < 0) {
			return false;
		}
		String currentCriteria = attributeCondition.getItemText(selectedIndex);

		// A null existingCriteria never equals the current text, so this reports a change.
		return !currentCriteria.equals(existingCriteria);
	}
}
