/*
 * A Composite view for LDAP group auto-assignment whose layout comes from
 * LdapGroupAutoAssign.ui.xml; its widgets exist only after initView runs, and the presenter passed
 * to setPresenter is not kept.
 */
package com.jaltatia.aads.oamp.client.zang.ldapgroup;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

public class LdapGroupAutoAssign extends Composite implements Reflection,
		LdapGroupAutoAssignDisplay {

	/**
	 * Returns the Composite itself, so the UiBinder-built tree is what gets attached.
	 */
	@Override
	public Widget asWidget() {
		return this;
	}

	@UiTemplate("LdapGroupAutoAssign.ui.xml")
	interface LdapGroupAutoAssignUiBinder extends
			UiBinder<Widget, LdapGroupAutoAssign> {
	}

	@Override
	public void initView() {
		LdapGroupAutoAssignUiBinder uiBinder = GWT
				.create(LdapGroupAutoAssignUiBinder.class);
		// Composite allows initWidget only once, so initView must not be called twice on the same
		// instance.
		initWidget(uiBinder.createAndBindUi(this));
	}

	@Override
	public void setPresenter(LdapGroupAutoAssignPresenter presenter) {
	}

}
