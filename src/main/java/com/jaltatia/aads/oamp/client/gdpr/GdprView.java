/*
 * Builds the duration-editing panel from the GdprView.ui.xml template and forwards save and cancel
 * clicks to the presenter set through setPresenter. initView must run before the getter returns a
 * bound widget. For non-admin users the panel's child widgets are disabled. Errors reported by the
 * presenter appear in an ErrorDialog with a generic failed-to-save caption.
 */
package com.jaltatia.aads.oamp.client.gdpr;

import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.components.entry.NumberEntryTextBox;
import com.jaltatia.cas.ac.client.components.view.ErrorDialog;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;

/**
 *
 * GdprView - General Data Protection Regulation View
 * This view manages the log retention duration
 *
 */

public class GdprView extends Composite implements GdprDisplay, Reflection {

	/**
	 * Null until setPresenter runs; both click handlers dereference it. GdprPresenter.setView
	 * assigns it before calling initView.
	 */
	private GdprPresenter presenter;
	
	@UiTemplate("GdprView.ui.xml")
	interface GdprConfigurationUiBinder extends UiBinder<Widget, GdprView> {
	}

	@UiField protected PushButton saveButton;
	@UiField protected PushButton cancelButton;
	/**
	 * The only input on the panel; the presenter both reads and writes its text.
	 */
	@UiField protected NumberEntryTextBox gdprRetentionDurationBox;
	@UiField protected CaptionPanel gdprCaptionPanel;

	@Override
	public void initView() {
		GdprConfigurationUiBinder uiBinder = (GdprConfigurationUiBinder) GWT
				.create(GdprConfigurationUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
		// This runs after createAndBindUi, so the caption panel exists; its children are handed to
		// ClientUtils.disableWidgets when the user is not an admin.
		if (!AdminApp.isAdmin())
			ClientUtils.disableWidgets(gdprCaptionPanel.iterator());
	}

	@Override
	public void setPresenter(GdprPresenter gdprPresenter) {
		this.presenter = gdprPresenter;
	}

	@Override
	@UiHandler("cancelButton")
	public void onCancelButtonClick(ClickEvent event) {
		presenter.cancelButtonClicked();
	}

	@Override
	public NumberEntryTextBox getDuration() {
		return gdprRetentionDurationBox;
	}

	@Override
	@UiHandler("saveButton")
	public void onSaveButtonClick(ClickEvent event) {
		presenter.saveButtonClicked();
	}

	@Override
	public void reportInvalidServerValues(String errorMsg) {
		// The caption comes from GeneralMessages and the body is the presenter's message, such as
		// the range error.
		ErrorDialog reportError = new ErrorDialog(GeneralMessages.INSTANCE.errFailedToSave(), errorMsg);
		reportError.center();
	}
}
