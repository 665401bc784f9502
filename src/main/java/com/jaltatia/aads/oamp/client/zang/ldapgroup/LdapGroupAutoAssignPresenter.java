/*
 * Presenter for the LDAP group auto-assign view. Only setView does work: it casts the view,
 * registers itself and has the view build its widgets, while go, setEventBus and setModel do
 * nothing.
 */
package com.jaltatia.aads.oamp.client.zang.ldapgroup;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

public class LdapGroupAutoAssignPresenter extends Presenter implements
		Reflection {

	private LdapGroupAutoAssignDisplay display;
	private static final String ESSENTIAL = "Essential";

	public LdapGroupAutoAssignPresenter() {

	}

	@Override
	public void go() {

	}

	@Override
	public void setView(Object v) {
		// The cast throws ClassCastException if the object is not a LdapGroupAutoAssignDisplay;
		// the view receives the presenter before it builds its widgets.
		this.display = (LdapGroupAutoAssignDisplay) v;
		display.setPresenter(this);
		initView();
	}

	public void initView() {
		display.initView();
	}

	@Override
	public void setEventBus(HandlerManager eb) {
	}

	@Override
	public void setModel(Object m) {
	}
}
