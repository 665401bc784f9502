package com.jaltatia.cas.ac.client.components.entry;

import com.google.gwt.user.client.ui.TextBox;

/**
 * A text box that takes only the digits 0 to 9 as typed characters. Keys that type nothing
 * (arrows, delete) and shortcuts with a modifier key still work.
 */
public class NumberEntryTextBox extends TextBox {

    public NumberEntryTextBox() {
        addKeyPressHandler(event -> {
            char c = event.getCharCode();
            if (c != 0 && !Character.isDigit(c) && !event.isAnyModifierKeyDown()) {
                cancelKey();
            }
        });
    }
}
