/*
 * Builds the configuration panel's widgets from the ConfigurationView.ui.xml template.
 * Construction creates no widgets: the tree exists only once the presenter calls initView. The
 * presenter passed to setPresenter is ignored.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configs;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Configuration Content Panel UI declaration.
 * 
 */
public class ConfigurationView extends Composite implements
		ConfigurationDisplay,Reflection {

	/**
	 * GWT.create generates this binder's implementation at compile time from the named template.
	 */
	@UiTemplate("ConfigurationView.ui.xml")
	interface ConfigurationViewUiBinder extends
			UiBinder<Widget, ConfigurationView> {
	}

	public ConfigurationView() {
	}

	@Override
	public Widget asWidget() {
		// Returns this Composite, which holds no content until initView has wrapped the generated
		// widget.
		return this;
	}

	public void initView() {
		ConfigurationViewUiBinder uiBinder = GWT
				.create(ConfigurationViewUiBinder.class);
		// Composite accepts initWidget only once, so a second initView call on the same instance
		// fails with an IllegalStateException.
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(ConfigurationPresenter appPresenter) {
	}

}
