/*
 * View contract in which the presenter first registers itself and then asks the view to build its
 * widgets.
 */
package com.jaltatia.aads.oamp.client.zang.ldapgroup;

public interface LdapGroupAutoAssignDisplay {

	void initView();

	void setPresenter(LdapGroupAutoAssignPresenter presenter);

}
