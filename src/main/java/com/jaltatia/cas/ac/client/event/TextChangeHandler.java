package com.jaltatia.cas.ac.client.event;

import com.google.gwt.event.shared.EventHandler;

/**
 * Receives the TextChangeEvent of an ExtendedTextBox.
 */
public interface TextChangeHandler extends EventHandler {
    void onTextChange(TextChangeEvent event);
}
