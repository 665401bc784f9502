package com.jaltatia.aads.oamp.client.enhancedsearch;

import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;

/**
 * The Enhanced Search View.
 */
public class EnhancedSearchView extends Composite implements EnhancedSearchDisplay, Reflection {

	/**
	 * GWT.create generates this binder from the template named after the owner class.
	 */
	interface EnhancedSearchViewUiBinder extends UiBinder<Widget, EnhancedSearchView> {
	}

	/** The enhanced search captionPanel. */
	@UiField protected CaptionPanel enhancedSearchPanel;

	/** The attribute condition displayed in enhanced search view. */
	@UiField protected ListBox attributeCondition;

	/** The attribute name that needs to be displayed in enhanced search view. */
	@UiField protected Label attributeName;

	/** The submit button. */
	@UiField protected PushButton submitButton;

	/** The cancel button. */
	@UiField protected PushButton cancelButton;

	/** The configuration status in enhanced search view. */
	@UiField protected Label configurationStatus;

	/** Enhanced Search View presenter. */
	private EnhancedSearchPresenter presenter;

	@Override
	public void initView() {
		EnhancedSearchViewUiBinder uiBinder = GWT.create(EnhancedSearchViewUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
		attributeName.setText("Department ");
		configurationStatus.setVisible(false);
		// For non-admins every widget in the panel is disabled, including Save and Cancel.
		if (!AdminApp.isAdmin())
			ClientUtils.disableWidgets(enhancedSearchPanel.iterator());
	}

	@Override
	public void setPresenter(EnhancedSearchPresenter enhancedSearchPresenter) {
		this.presenter = enhancedSearchPresenter;
	}

	/**
	 * Handle the submitButton click.
	 *
	 * @param event
	 */
	@UiHandler("submitButton")
	public void onClickSubmit(ClickEvent event) {
		// This relies on setPresenter having been called, which the presenter does before
		// initView.
		presenter.onClickSaveButton();
	}

	/**
	 * Handle the cancelButton click.
	 *
	 * @param event
	 */
	@UiHandler("cancelButton")
	public void onClickCancel(ClickEvent event) {
		presenter.onClickCancelButton();
	}

	@Override
	public ListBox getDepartmentListBox() {
		return attributeCondition;
	}

	@Override
	public Label getConfigurationStatus() {
		return configurationStatus;
	}
}
