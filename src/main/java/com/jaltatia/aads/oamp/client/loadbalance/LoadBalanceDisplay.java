package com.jaltatia.aads.oamp.client.loadbalance;

import com.google.gwt.user.client.ui.CheckBox;

/**
 * The display api for the Load Balancer Config check environment.
 * 
 */

public interface LoadBalanceDisplay {
    /**
     * Creates the view and binds the UI
     */
    void initView();

    /**
     * Sets the presenter for this view so that button clicks can be passed to it
     */
    void setPresenter(LoadBalancePresenter presenter);
    
    /**
     * Only valid after initView, since the UiBinder-bound checkbox does not exist before then.
     */
    CheckBox getCheckBox();

}
