package com.jaltatia.cas.ac.client.components.entry;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.TextBox;
import com.jaltatia.cas.ac.client.event.TextChangeEvent;
import com.jaltatia.cas.ac.client.event.TextChangeHandler;

/**
 * A text box that fires a TextChangeEvent on every key released, paste or value change, and
 * remembers whether the key that caused the last event was Enter.
 */
public class ExtendedTextBox extends TextBox {

    private boolean enterKey;

    public ExtendedTextBox() {
        sinkEvents(Event.ONKEYUP | Event.ONPASTE | Event.ONCHANGE);
    }

    public HandlerRegistration addTextChangeHandler(TextChangeHandler handler) {
        return addHandler(handler, TextChangeEvent.TYPE);
    }

    /**
     * True when the last TextChangeEvent came from the Enter key.
     */
    public boolean getEnterKey() {
        return enterKey;
    }

    @Override
    public void onBrowserEvent(Event event) {
        super.onBrowserEvent(event);
        switch (event.getTypeInt()) {
        case Event.ONKEYUP:
            enterKey = event.getKeyCode() == KeyCodes.KEY_ENTER;
            fireEvent(new TextChangeEvent());
            break;
        case Event.ONPASTE:
            enterKey = false;
            // The pasted text is in the box only after the event has been handled.
            Scheduler.get().scheduleDeferred(() -> fireEvent(new TextChangeEvent()));
            break;
        case Event.ONCHANGE:
            enterKey = false;
            fireEvent(new TextChangeEvent());
            break;
        default:
            break;
        }
    }
}
