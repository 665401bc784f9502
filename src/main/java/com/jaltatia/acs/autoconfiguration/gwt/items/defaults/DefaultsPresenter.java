/*
 * Manages the defaults panel. setView casts the supplied object to DefaultsDisplay, registers this
 * presenter with it and has it build its UI. The other Presenter hooks are empty, so nothing
 * happens until setView is called.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.defaults;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * Defaults Presenter class is responsible for logic of Defaults Content Panel
 * 
 */
public class DefaultsPresenter extends Presenter implements		Reflection {

	private DefaultsDisplay display;

	/**
	 * Constructor.
	 */
	public DefaultsPresenter() {
	}

	@Override
	public void setView(Object o) {
		// A view that is not a DefaultsDisplay makes the cast throw ClassCastException, leaving
		// display unset.
		this.display = (DefaultsDisplay) o;
		display.setPresenter(this);
		// Called after setPresenter, so the view is linked before its widgets exist.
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
