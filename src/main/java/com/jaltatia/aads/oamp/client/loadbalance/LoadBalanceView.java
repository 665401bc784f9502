/*
 * A UiBinder-backed composite that exposes the load-balance checkbox and forwards Submit and
 * Cancel clicks to its presenter. initView builds and binds the widget tree and, for non-admin
 * users, disables the widgets in the caption panel. setPresenter must be called before any click
 * arrives, because both handlers call methods on presenter.
 */
package com.jaltatia.aads.oamp.client.loadbalance;

import com.jaltatia.cas.ac.client.ClientUtils;
import com.jaltatia.cas.ac.client.main.AdminApp;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.CaptionPanel;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;

/**
 * The view for the Load balance check environment..
 * 
 */
public class LoadBalanceView extends Composite implements LoadBalanceDisplay, Reflection {

	@UiField
	protected CaptionPanel loadBalancePanel;

	@UiField
	protected CheckBox loadBalanceCheckBox;
	
    @UiField
    protected PushButton submitButton;

    @UiField
    protected PushButton cancelButton;
	
	interface LoadBalanceViewUiBinder extends UiBinder<Widget, LoadBalanceView> {}

	private LoadBalancePresenter presenter;

	public void initView() {
		LoadBalanceViewUiBinder uiBinder = GWT.create(LoadBalanceViewUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));

		// Only non-admins are affected; ClientUtils gets the panel's child widgets through its
		// iterator.
		if (!AdminApp.isAdmin()) {
			ClientUtils.disableWidgets(loadBalancePanel.iterator());
		}
	}

	public Widget asWidget() {
		return this;
	}

	public void setPresenter(LoadBalancePresenter presenter) {
		this.presenter = presenter;
	}

	@UiHandler("submitButton")
	public void onClickSubmit(ClickEvent event) {
		presenter.onClickSaveButton();
	}

	@UiHandler("cancelButton")
	public void onClickCancel(ClickEvent event) {
		presenter.onClickCancelButton();
	}

	public CheckBox getCheckBox() {
		return loadBalanceCheckBox;
	}
}
