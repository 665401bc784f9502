/*
 * Drives the configuration panel. setView casts the given object to ConfigurationDisplay, hands
 * this presenter to it, then has it build its UI. The event bus, model and go hooks do nothing, so
 * setView is the only call with any effect.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configs;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * Configuration Presenter class is responsible for logic of Configuration Content Panel
 * 
 */
public class ConfigurationPresenter extends Presenter implements		Reflection {

	private ConfigurationDisplay display;

	/**
	 * Constructor.
	 */
	public ConfigurationPresenter() {
	}

	@Override
	public void setView(Object o) {
		// A view object that does not implement ConfigurationDisplay makes the cast throw
		// ClassCastException, and display stays unassigned.
		this.display = (ConfigurationDisplay) o;
		display.setPresenter(this);
		// Runs only after setPresenter, so the view is linked to this presenter before its widget
		// tree is built.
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
