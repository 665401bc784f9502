package com.jaltatia.cas.ac.client.components.entry;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.user.client.ui.TextBox;

/**
 * A text box that takes only the digits 0 to 9 from the keyboard.
 */
public class NumberEntryTextBox extends TextBox {

    public NumberEntryTextBox() {
        addKeyPressHandler((KeyPressEvent event) -> {
            char c = event.getCharCode();
            int key = event.getNativeEvent().getKeyCode();
            boolean control = key == KeyCodes.KEY_BACKSPACE || key == KeyCodes.KEY_DELETE
                    || key == KeyCodes.KEY_LEFT || key == KeyCodes.KEY_RIGHT || key == KeyCodes.KEY_TAB
                    || key == KeyCodes.KEY_HOME || key == KeyCodes.KEY_END || key == KeyCodes.KEY_ENTER;
            if (!Character.isDigit(c) && !(c == 0 && control) && !event.isAnyModifierKeyDown()) {
                cancelKey();
            }
        });
    }
}
