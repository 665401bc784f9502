/*
 * Runs the DNS panel. setView casts the given view to DnsDisplay, registers this presenter with
 * it, then asks it to build its UI. setEventBus, setModel and go do nothing.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.dns;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * DNS Presenter class is responsible for logic of DNS Content Panel
 * 
 */
public class DnsPresenter extends Presenter implements		Reflection {

	private DnsDisplay display;

	/**
	 * Constructor.
	 */
	public DnsPresenter() {
	}

	@Override
	public void setView(Object o) {
		// A view of another type makes this cast throw ClassCastException, and display is left
		// unset.
		this.display = (DnsDisplay) o;
		display.setPresenter(this);
		// Ordered after setPresenter so the view is linked before it binds its template.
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
