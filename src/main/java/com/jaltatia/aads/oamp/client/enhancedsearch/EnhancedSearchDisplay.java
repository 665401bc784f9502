package com.jaltatia.aads.oamp.client.enhancedsearch;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;

/**
 * Display side of the enhanced search screen. The presenter reads the department selection and
 * writes the save status through these widgets.
 */
public interface EnhancedSearchDisplay {

	/**
	 * Initialize the main display widget for enhanced search
	 */
	void initView();

    /**
     * This routine is used to set the enhanced search presenter
     * on the display.
     */
    void setPresenter(EnhancedSearchPresenter enhancedSearchPresenter);

    /**
     * This routine is used to get the list of department names from UI.
     */
    ListBox getDepartmentListBox();

    /**
     * This routine is used to get the configuration status. 
     */
    Label getConfigurationStatus();

}
