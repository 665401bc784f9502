/*
 * Builds the OAuth clients page widget from its UiBinder template. The widget exists only after
 * initView runs, which OAuthClientsPresenter calls when it is given the view.
 */
package com.jaltatia.cas.oamp.client.oauth.clients;

import com.google.gwt.core.client.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.jaltatia.cas.ac.client.reflect.Reflection;

/**
 * View of the OAuthClients page, built from OAuthClientsView.ui.xml.
 */
public class OAuthClientsView extends Composite implements Reflection {

    interface OAuthClientsViewUiBinder extends UiBinder<Widget, OAuthClientsView> {
    }

    void initView() {
        OAuthClientsViewUiBinder uiBinder = GWT.create(OAuthClientsViewUiBinder.class);
        // GWT's Composite accepts initWidget only once, so initView must not run twice on the same
        // view.
        initWidget(uiBinder.createAndBindUi(this));
    }
}
