/*
 * View contract for the group-user filter dialog: build the view, attach the presenter, and
 * replace the shown rows.
 */
package com.jaltatia.aads.oamp.client.zang.management;

import com.jaltatia.aads.oamp.client.common.StagingUsersDto;

public interface FilterUsersFromGroupDisplay {
	
	void initView();
	
	void setPresenter(FilterUsersFromGroupPresenter presenter);
	
	void updateInfoOnUI(StagingUsersDto dto);
}
