package com.jaltatia.cas.ac.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired on the event bus when a saved setting takes effect only after a restart of the service.
 * restartInProgress tells that the restart has begun (pages then stop polling the server);
 * persistent keeps the message shown in the page header instead of showing it once in a dialog.
 */
public class RestartEvent extends GwtEvent<RestartEvent.Handler> {

    public interface Handler extends EventHandler {
        void onRestart(RestartEvent event);
    }

    public static final Type<Handler> TYPE = new Type<Handler>();

    private final boolean restartInProgress;
    private final boolean persistent;
    private final String message;

    public RestartEvent(boolean restartInProgress, boolean persistent, String message) {
        this.restartInProgress = restartInProgress;
        this.persistent = persistent;
        this.message = message;
    }

    public boolean isRestartInProgress() {
        return restartInProgress;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type<Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(Handler handler) {
        handler.onRestart(this);
    }
}
