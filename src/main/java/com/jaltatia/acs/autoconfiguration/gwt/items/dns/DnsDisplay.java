package com.jaltatia.acs.autoconfiguration.gwt.items.dns;

/**
 * View interface
 * 
 */
public interface DnsDisplay
{

    /**
     * Called by the presenter from setView, always before initView.
     */
    public abstract void setPresenter(DnsPresenter presenter);

    /**
     * UiBinder view initialization
     */
    public abstract void initView();

}
