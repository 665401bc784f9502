package com.jaltatia.acs.iview.gwt.items;

/**
 * IView Synchronization Utility display interface
 */
public interface IViewDisplay {
    
	/**
	 * The presenter calls this before initView, so the view gets its presenter first.
	 */
	void setPresenter(IViewPresenter presenter);
	
	void initView();
	
}
