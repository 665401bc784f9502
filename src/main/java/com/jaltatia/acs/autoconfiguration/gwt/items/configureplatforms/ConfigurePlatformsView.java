/*
 * Builds the platforms panel from the ConfigurePlatformsView.ui.xml template. Nothing is built in
 * the constructor: the widget tree appears only when the presenter calls initView. setPresenter
 * discards its argument, so this view keeps no link back.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configureplatforms;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * ConfigurePlatforms Content Panel UI declaration.
 * 
 */
public class ConfigurePlatformsView extends Composite implements		ConfigurePlatformsDisplay,Reflection {

	/**
	 * The annotation ties the generated binder to this template file. Renaming either side breaks
	 * the compile-time generation.
	 */
	@UiTemplate("ConfigurePlatformsView.ui.xml")
	interface ConfigurePlatformsViewUiBinder extends
			UiBinder<Widget, ConfigurePlatformsView> {
	}

	public ConfigurePlatformsView() {
	}

	@Override
	public Widget asWidget() {
		// Until initView runs, this Composite has no wrapped widget to show.
		return this;
	}

	public void initView() {
		ConfigurePlatformsViewUiBinder uiBinder = GWT
				.create(ConfigurePlatformsViewUiBinder.class);
		// initWidget may be called only once per Composite, so initView must not be called twice
		// on one instance.
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(ConfigurePlatformsPresenter appPresenter) {
	}

}
