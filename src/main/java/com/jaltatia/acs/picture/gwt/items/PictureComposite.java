/*
 * Composite for the picture page, filled from Picture.ui.xml only when initView runs.
 * PicturePresenter calls initView right after setPresenter, and this widget ignores the presenter
 * it is given.
 */
package com.jaltatia.acs.picture.gwt.items;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * Picture page composite, built from Picture.ui.xml.
 */
public class PictureComposite extends Composite implements PictureDisplay, Reflection {

    public PictureComposite() {
       
    }
    
    @Override
    public Widget asWidget() {
        return this;
    }
 
    @Override
    public void initView() {
        // The binder type comes from the nested interface, which names the template file.
        PictureUiBinder uiBinder = GWT.create(PictureUiBinder.class);

        // Composite accepts initWidget only once, so a second initView call would fail.
        initWidget(uiBinder.createAndBindUi(this));
        
    }
    
    
    @UiTemplate("Picture.ui.xml")
    interface PictureUiBinder extends UiBinder<Widget, PictureComposite> {
    
    }

    @Override
    public void setPresenter(PicturePresenter presenter) {
        
    }
}
