package com.jaltatia.cas.ac.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired on the event bus when a page starts (true) or ends (false) waiting for the server.
 */
public class BusyEvent extends GwtEvent<BusyEvent.Handler> {

    public interface Handler extends EventHandler {
        void onBusy(BusyEvent event);
    }

    public static final Type<Handler> TYPE = new Type<Handler>();

    private final boolean busy;

    public BusyEvent(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public Type<Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(Handler handler) {
        handler.onBusy(this);
    }
}
