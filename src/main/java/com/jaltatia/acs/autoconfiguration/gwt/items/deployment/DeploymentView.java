/*
 * Builds the deployment panel from the DeploymentView.ui.xml template, but only when initView is
 * called, not at construction. The presenter handed to setPresenter is not kept.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.deployment;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Deployment Content Panel UI declaration.
 * 
 */
public class DeploymentView extends Composite implements		DeploymentDisplay,Reflection {

	/**
	 * The template name must match the resource file next to this class, or binder generation
	 * fails.
	 */
	@UiTemplate("DeploymentView.ui.xml")
	interface DeploymentViewUiBinder extends
			UiBinder<Widget, DeploymentView> {
	}

	public DeploymentView() {
	}

	@Override
	public Widget asWidget() {
		// Returns this Composite, which shows nothing until initView has run.
		return this;
	}

	public void initView() {
		DeploymentViewUiBinder uiBinder = GWT
				.create(DeploymentViewUiBinder.class);
		// Calling initView twice would call initWidget twice, which Composite rejects.
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(DeploymentPresenter appPresenter) {
	}

}
