/*
 * Contract for the EMS settings view. It exposes only UI construction and offers no presenter
 * registration.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.ems;

public interface EMSSettingsDisplay {

	void initView();

}
