/*
 * Contract for the defaults panel's view: presenter registration, then UiBinder construction.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.defaults;

/**
 * View interface
 * 
 */
public interface DefaultsDisplay
{

    /**
     * The presenter calls this before initView.
     */
    public abstract void setPresenter(DefaultsPresenter presenter);

    /**
     * UiBinder view initialization
     */
    public abstract void initView();

}
