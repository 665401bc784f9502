package com.jaltatia.cas.ac.client.presenter;

import com.google.gwt.event.shared.HandlerManager;

/**
 * A page's presenter. The console creates it with its view from the names in the navigation item,
 * then calls setEventBus, setView and, on every visit of the page, go.
 */
public abstract class Presenter {

    public abstract void go();

    public abstract void setView(Object view);

    public abstract void setEventBus(HandlerManager eventBus);

    public abstract void setModel(Object model);

    /**
     * Asked before the console leaves the page. A presenter with unsaved changes returns false
     * and lets the user choose (OkToLeaveDialog).
     */
    public boolean okToleave() {
        return true;
    }
}
