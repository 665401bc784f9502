/*
 * Controls the platforms configuration panel. setView casts the incoming object to
 * ConfigurePlatformsDisplay, gives it this presenter and then has it build its UI. setEventBus,
 * setModel and go are empty, so wiring and rendering happen only in setView.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configureplatforms;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * ConfigurePlatforms Presenter class is responsible for logic of ConfigurePlatforms Content Panel
 * 
 */
public class ConfigurePlatformsPresenter extends Presenter implements		Reflection {

	private ConfigurePlatformsDisplay display;

	/**
	 * Constructor.
	 */
	public ConfigurePlatformsPresenter() {
	}

	@Override
	public void setView(Object o) {
		// A wrong view type makes the cast throw ClassCastException, and display is left
		// unassigned.
		this.display = (ConfigurePlatformsDisplay) o;
		display.setPresenter(this);
		// Follows setPresenter so the view knows its presenter before the template builds the
		// widgets.
		initView();
	}

	private void initView() {
		display.initView();
	}

	@Override
	public void setEventBus(HandlerManager eventBus) {
	}

	@Override
	public void setModel(Object o) {
	}

	@Override
	public void go() {
	}

}
