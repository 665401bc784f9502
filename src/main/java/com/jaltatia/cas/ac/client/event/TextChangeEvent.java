package com.jaltatia.cas.ac.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * Fired by an ExtendedTextBox each time its text may have changed: a key released, a paste or a
 * change of the value.
 */
public class TextChangeEvent extends GwtEvent<TextChangeHandler> {

    public static final Type<TextChangeHandler> TYPE = new Type<TextChangeHandler>();

    @Override
    public Type<TextChangeHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(TextChangeHandler handler) {
        handler.onTextChange(this);
    }
}
