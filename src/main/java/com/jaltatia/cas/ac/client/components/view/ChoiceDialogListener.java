package com.jaltatia.cas.ac.client.components.view;

/**
 * Told which button of a ChoiceDialog the user pressed.
 */
public interface ChoiceDialogListener {
    /**
     * @param choice the text of the pressed button
     */
    void handleChoice(String choice);
}
