/*
 * Builds the DNS panel from the DnsView.ui.xml template. Widgets are built only in initView, not
 * at construction. setPresenter ignores its argument.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.dns;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * DNS Content Panel UI declaration.
 * 
 */
public class DnsView extends Composite implements		DnsDisplay,Reflection {

	/**
	 * GWT.create generates this binder at compile time from the named template file.
	 */
	@UiTemplate("DnsView.ui.xml")
	interface DnsViewUiBinder extends UiBinder<Widget, DnsView> {
	}

	public DnsView() {
	}

	@Override
	public Widget asWidget() {
		// Holds no content until initView has run.
		return this;
	}

	public void initView() {

		// The binder is created on each call. Binding again still fails, because initWidget
		// accepts only one call per Composite.
		DnsViewUiBinder uiBinder = GWT.create(DnsViewUiBinder.class);
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(DnsPresenter appPresenter) {
	}

}
