/*
 * Contract for the deployment panel's view: the presenter registers itself, then requests UiBinder
 * construction.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.deployment;

/**
 * View interface
 * 
 */
public interface DeploymentDisplay
{

    /**
     * Comes before initView.
     */
    public abstract void setPresenter(DeploymentPresenter presenter);

    /**
     * UiBinder view initialization
     */
    public abstract void initView();

}
