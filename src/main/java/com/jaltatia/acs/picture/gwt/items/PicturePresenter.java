/*
 * Presenter that gives its base class the localized navigation name from PictureMessages. setView
 * casts the object to PictureDisplay, registers itself with it and has it build its widgets, in
 * that order. go, the event bus and the model are ignored.
 */
package com.jaltatia.acs.picture.gwt.items;

import com.jaltatia.acs.picture.gwt.messages.PictureMessages;
import com.jaltatia.cas.ac.client.presenter.ExternalJavaScriptPresenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * Picture page presenter
 */
public class PicturePresenter extends ExternalJavaScriptPresenter implements Reflection {

    private PictureDisplay display;

    public PicturePresenter() {
        // The navigation name is read from the generated message bundle each time a presenter is
        // created.
        super(PictureMessages.INSTANCE.navigationName());
    }

    public void setView(Object v) {
        display = (PictureDisplay) v;
        display.setPresenter(this);
        display.initView();
    }

    @Override
    public void go() {
        
        
    }

    @Override
    public void setEventBus(HandlerManager eb) {

    }

    @Override
    public void setModel(Object m) {

    }

}
