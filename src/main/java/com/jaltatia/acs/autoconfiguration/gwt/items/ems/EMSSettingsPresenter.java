/*
 * Drives the EMS settings panel. setView casts the view to EMSSettingsDisplay and immediately has
 * it build its UI, with no presenter handed back because that interface offers no setPresenter.
 * The other hooks are empty.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.ems;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * EMS Settings Presenter class is responsible for logic of EMS Settings Content Panel
 * 
 */
public class EMSSettingsPresenter extends Presenter implements		Reflection {

	private EMSSettingsDisplay display;

	/**
	 * Constructor.
	 */
	public EMSSettingsPresenter() {
	}

	@Override
	public void go() {
	}

	@Override
	public void setView(Object view) {
		// The cast throws ClassCastException for any object that is not an EMSSettingsDisplay, and
		// display is left unassigned.
		this.display = (EMSSettingsDisplay) view;
		init();
	}

	private void init() {
		// Requires display to have been set by setView.
		display.initView();
	}

	@Override
	public void setEventBus(HandlerManager eventBus) {
	}

	@Override
	public void setModel(Object model) {
	}



}
