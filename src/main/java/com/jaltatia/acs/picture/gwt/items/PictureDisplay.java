package com.jaltatia.acs.picture.gwt.items;

/**
 * Picture page display interface
 */
public interface PictureDisplay {

    /**
     * The presenter calls this before initView.
     */
    public void setPresenter(PicturePresenter presenter);
    
    public void initView();
    
}
