/*
 * Composite page widget built from the IView.ui.xml template. It stays empty until the presenter's
 * setView calls initView. The presenter reference it receives is discarded.
 */
package com.jaltatia.acs.iview.gwt.items;

import com.jaltatia.cas.ac.client.reflect.Reflection;
import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;

/**
 * IView Synchronization Utility composite
 */
public class IViewComposite extends Composite implements IViewDisplay, Reflection {

    public IViewComposite() {
    }

    @Override
    public Widget asWidget() {
        return this;
    }

    @Override
    public void initView() {
        // The binder type comes from the nested interface, which names the template file.
        IViewUiBinder uiBinder = GWT.create(IViewUiBinder.class);

        // Composite accepts initWidget only once, so initView must not be repeated.
        initWidget(uiBinder.createAndBindUi(this));

    }

    @Override
    public void setPresenter(IViewPresenter appPresenter) { }

    
    @UiTemplate("IView.ui.xml")
    interface IViewUiBinder extends UiBinder<Widget, IViewComposite> {
    
    }
}
