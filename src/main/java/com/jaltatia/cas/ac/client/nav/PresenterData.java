package com.jaltatia.cas.ac.client.nav;

/**
 * The class names of a page's presenter and view, created by the console when the page opens.
 */
public class PresenterData {

    private final String presenterClass;
    private final String viewClass;
    private final String parameter;

    public PresenterData(String presenterClass, String viewClass, String parameter) {
        this.presenterClass = presenterClass;
        this.viewClass = viewClass;
        this.parameter = parameter;
    }

    public String getPresenterClass() {
        return presenterClass;
    }

    public String getViewClass() {
        return viewClass;
    }
}
