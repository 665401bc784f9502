/*
 * Contract for the platforms panel's view, letting the presenter register itself and then trigger
 * UiBinder construction.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configureplatforms;

/**
 * View interface
 * 
 */
public interface ConfigurePlatformsDisplay
{

    /**
     * Expected before initView.
     */
    public abstract void setPresenter(ConfigurePlatformsPresenter presenter);

    /**
     * UiBinder view initialization
     */
    public abstract void initView();

}
