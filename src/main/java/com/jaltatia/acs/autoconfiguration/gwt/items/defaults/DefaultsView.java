/*
 * Builds the defaults panel's widgets from the DefaultsView.ui.xml template. Building waits until
 * initView is called, not construction. setPresenter is a no-op, so no presenter reference is
 * stored.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.defaults;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Defaults Content Panel UI declaration.
 * 
 */
public class DefaultsView extends Composite implements		DefaultsDisplay,Reflection {

	/**
	 * GWT.create turns this interface and the named template into a generated binder at compile
	 * time.
	 */
	@UiTemplate("DefaultsView.ui.xml")
	interface DefaultsViewUiBinder extends
			UiBinder<Widget, DefaultsView> {
	}

	public DefaultsView() {
	}

	@Override
	public Widget asWidget() {
		// Has no visible content until initView has run.
		return this;
	}

	public void initView() {
		DefaultsViewUiBinder uiBinder = GWT
				.create(DefaultsViewUiBinder.class);
		// A Composite accepts initWidget only once, so repeating initView on the same view fails.
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(DefaultsPresenter appPresenter) {
	}

}
