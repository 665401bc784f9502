package com.jaltatia.cas.ac.client.requests.callback;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.StatusCodeException;

/**
 * Wraps the callback of a console RPC. When the server refuses the call because the login session
 * has ended, the page is reloaded so that the login comes up; a background call (a poll the user
 * did not ask for) passes that failure to its callback instead. Everything else is passed on.
 */
public class AdminAsyncCallback<T> implements AsyncCallback<T> {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;

    private final AsyncCallback<T> callback;
    private final boolean background;

    public AdminAsyncCallback(AsyncCallback<T> callback) {
        this(callback, false);
    }

    public AdminAsyncCallback(AsyncCallback<T> callback, boolean background) {
        this.callback = callback;
        this.background = background;
    }

    @Override
    public void onFailure(Throwable caught) {
        if (!background && caught instanceof StatusCodeException) {
            int status = ((StatusCodeException) caught).getStatusCode();
            if (status == UNAUTHORIZED || status == FORBIDDEN) {
                Window.Location.reload();
                return;
            }
        }
        callback.onFailure(caught);
    }

    @Override
    public void onSuccess(T result) {
        callback.onSuccess(result);
    }
}
