/*
 * Controls the deployment panel. setView casts the argument to DeploymentDisplay, passes this
 * presenter to it and triggers its UI build. The event bus, model and go hooks are empty, so
 * setView carries all the behaviour.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.deployment;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * Deployment Presenter class is responsible for logic of Deployment Content Panel
 * 
 */
public class DeploymentPresenter extends Presenter implements		Reflection {

	private DeploymentDisplay display;

	/**
	 * Constructor.
	 */
	public DeploymentPresenter() {
	}

	@Override
	public void setView(Object o) {
		// If the object is not a DeploymentDisplay, the cast throws ClassCastException and display
		// keeps its previous value.
		this.display = (DeploymentDisplay) o;
		display.setPresenter(this);
		// Must follow setPresenter so the view has its presenter before the template is bound.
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
