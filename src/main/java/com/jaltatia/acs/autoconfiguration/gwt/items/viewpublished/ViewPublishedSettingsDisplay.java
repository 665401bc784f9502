/*
 * Contract the presenter uses to make the published-settings view build its widgets.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.viewpublished;

public interface ViewPublishedSettingsDisplay {
	
  /**
   * Initialize the view.
   */
  void initView();
}
