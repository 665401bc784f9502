/*
 * GWT client bundle that gives the admin console pages one shared image and one CSS resource,
 * reached through the INSTANCE that GWT.create builds.
 */
package com.jaltatia.cas.ac.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;

/**
 * Images and styles shared by the admin console pages.
 */
public interface GeneralResources extends ClientBundle {
    public final static GeneralResources INSTANCE = GWT.create(GeneralResources.class);

    /**
     * Label styles for status texts.
     */
    interface CommonCss extends CssResource {
        /**
         * Each method stands for a CSS class that GWT requires to exist in commonCss.css.
         */
        String successLabelTextStyle();

        String errorLabelTextStyle();

        String defaultLabelTextStyle();
    }

    @Source("warnIconSmall.png")
    ImageResource warnIconSmall();

    /**
     * As with any GWT CssResource, ensureInjected must be called before these styles take effect
     * in the page.
     */
    @Source("commonCss.css")
    CommonCss commonCss();
}
