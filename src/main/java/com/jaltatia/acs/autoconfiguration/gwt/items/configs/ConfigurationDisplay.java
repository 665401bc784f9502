/*
 * Contract for the configuration panel's view: the presenter registers itself through it and then
 * asks it to build its UiBinder UI.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.configs;

/**
 * View interface
 * 
 */
public interface ConfigurationDisplay
{

    /**
     * Called by the presenter before initView.
     */
    public abstract void setPresenter(ConfigurationPresenter presenter);

    /**
     * UiBinder view initialization
     */
    public abstract void initView();

}
