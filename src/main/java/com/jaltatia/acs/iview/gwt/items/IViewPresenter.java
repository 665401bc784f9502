/*
 * Presenter that passes a fixed key to its base class. On setView it casts the object to the
 * display, hands itself to it and has it build its widgets. go, the event bus and the model are
 * ignored.
 */
package com.jaltatia.acs.iview.gwt.items;

import com.jaltatia.cas.ac.client.presenter.ExternalJavaScriptPresenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.event.shared.HandlerManager;

/**
 * IView Synchronization Utility page presenter
 */
public class IViewPresenter extends ExternalJavaScriptPresenter implements Reflection {

    private IViewDisplay display;

    public IViewPresenter() {
        super("IVIEW_SYNC_CFG");
    }

    public void setView(Object v) {
        // A view that does not implement IViewDisplay makes this cast throw ClassCastException.
        display = (IViewDisplay) v;
        display.setPresenter(this);
        initView();
    }

    private void initView() {
        display.initView();
    }

    @Override
    public void go() {
    }

    @Override
    public void setEventBus(HandlerManager eb) {
    }

    @Override
    public void setModel(Object model) {
    }

}
