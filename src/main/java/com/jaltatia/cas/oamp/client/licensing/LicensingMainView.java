/*
 * GWT view whose widgets come from a UiBinder template. initView calls initWidget, which may run
 * only once, so the view must not be initialized twice.
 */
package com.jaltatia.cas.oamp.client.licensing;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.jaltatia.cas.ac.client.reflect.Reflection;

/**
 * View of the LicensingMain page, built from LicensingMainView.ui.xml.
 */
public class LicensingMainView extends Composite implements Reflection {

    interface LicensingMainViewUiBinder extends UiBinder<Widget, LicensingMainView> {
    }

    void initView() {
        // GWT.create makes the binder implementation from the interface above through deferred
        // binding.
        LicensingMainViewUiBinder uiBinder = GWT.create(LicensingMainViewUiBinder.class);
        initWidget(uiBinder.createAndBindUi(this));
    }
}
