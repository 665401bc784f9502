package com.jaltatia.cas.oamp.client.licensing;

import com.google.gwt.event.shared.HandlerManager;
import com.jaltatia.cas.ac.client.presenter.Presenter;
import com.jaltatia.cas.ac.client.reflect.Reflection;

/**
 * Presenter of the LicensingMain page. The page shows its template only: the console offers no settings of its own here.
 */
public class LicensingMainPresenter extends Presenter implements Reflection {

    private LicensingMainView view;

    @Override
    public void go() {
    }

    @Override
    public void setView(Object view) {
        this.view = (LicensingMainView) view;
        this.view.initView();
    }

    @Override
    public void setEventBus(HandlerManager eventBus) {
    }

    @Override
    public void setModel(Object model) {
    }
}
