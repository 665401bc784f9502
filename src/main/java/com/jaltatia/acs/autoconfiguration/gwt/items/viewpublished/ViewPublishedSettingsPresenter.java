package com.jaltatia.acs.autoconfiguration.gwt.items.viewpublished;

import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * This is the presenter of the Page. In this case the presenter is a controller of the page 
 * and manages the display.
 */

public class ViewPublishedSettingsPresenter extends Presenter implements Reflection {
  
  private ViewPublishedSettingsDisplay display;
  
  public ViewPublishedSettingsPresenter() {
    
  }
  
  /**
   * v must implement ViewPublishedSettingsDisplay, or the cast throws ClassCastException.
   */
  public void setView(Object v) {
    display = (ViewPublishedSettingsDisplay) v;
    // Builds the view at once, so call setView only once per view instance.
    init();
  }
  
  private void init() {
    display.initView();
  }
  
  /**
   * This page uses no model or events, so these overrides ignore their input.
   */
  @Override
  public void setModel(Object m) {
  
  }
  
  @Override
  public void go() {
  
  }
  
  @Override
  public void setEventBus(HandlerManager eb) {
  }
  
}
