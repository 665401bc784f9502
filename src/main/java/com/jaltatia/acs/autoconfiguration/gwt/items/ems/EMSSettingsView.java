/*
 * Builds the EMS settings panel from the EMSSettingsView.ui.xml template when initView is called.
 * Construction does nothing. The view has no method for receiving a presenter.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.ems;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * EMS Settings Content Panel UI declaration.
 * 
 */
public class EMSSettingsView extends Composite implements		EMSSettingsDisplay,Reflection {

	/**
	 * The annotation names the template that GWT.create compiles into this binder's
	 * implementation.
	 */
	@UiTemplate("EMSSettingsView.ui.xml")
	interface EMSSettingsViewUiBinder extends
			UiBinder<Widget, EMSSettingsView> {
	}

	public EMSSettingsView() {
	}

	@Override
	public Widget asWidget() {
		// Returns this Composite, which has no content before initView.
		return this;
	}

	public void initView() {
		EMSSettingsViewUiBinder uiBinder = GWT
				.create(EMSSettingsViewUiBinder.class);
		
		// Composite allows only one initWidget call, so initView must run at most once per
		// instance.
		initWidget(uiBinder.createAndBindUi(this));
	}

}
