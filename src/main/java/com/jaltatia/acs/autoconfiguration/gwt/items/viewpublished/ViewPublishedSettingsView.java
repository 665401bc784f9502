/*
 * Composite page widget whose content comes from a UiBinder template. Its constructor builds
 * nothing, so the widget stays empty until initView runs, which the presenter calls from setView.
 */
package com.jaltatia.acs.autoconfiguration.gwt.items.viewpublished;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * This is the main class of the View Published Page
 */
public class ViewPublishedSettingsView extends Composite implements ViewPublishedSettingsDisplay, Reflection {
	
  public ViewPublishedSettingsView() {
    
  }
  
  @Override
  public Widget asWidget() {
    return this;
  }
  
  @Override
  public void initView() {
    // GWT.create returns the generated binder for the template named on the nested interface.
    ViewPublishedSettingsViewUiBinder uiBinder = GWT.create(ViewPublishedSettingsViewUiBinder.class);
		
    // Composite accepts initWidget only once, so initView must run a single time.
    initWidget(uiBinder.createAndBindUi(this));
    
  }
  
  
  @UiTemplate("ViewPublishedSettingsView.ui.xml")
  interface ViewPublishedSettingsViewUiBinder extends UiBinder<Widget, ViewPublishedSettingsView> {}
	
}
