/*
 * Callback that receives the scope and key of a configuration setting that changed.
 */
package com.jaltatia.acs.datalayer.dao;

import com.jaltatia.acs.enums.SettingScope;

public interface CfgUpdateListener {
	void onUpdate(SettingScope scope, String key);
}
