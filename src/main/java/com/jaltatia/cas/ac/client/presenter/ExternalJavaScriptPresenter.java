package com.jaltatia.cas.ac.client.presenter;

/**
 * A presenter of a page whose content is given by its template alone, with no page logic in
 * the console. The key names the page.
 */
public abstract class ExternalJavaScriptPresenter extends Presenter {

    private final String key;

    protected ExternalJavaScriptPresenter(String key) {
        this.key = key;
    }
}
