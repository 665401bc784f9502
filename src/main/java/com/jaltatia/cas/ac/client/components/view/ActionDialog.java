package com.jaltatia.cas.ac.client.components.view;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * A dialog that logs the progress of an action, line by line, in a read-only text box, with one
 * button per choice. A pressed button is passed to the listener by its text.
 */
public class ActionDialog extends DialogBox {

    private final TextArea textBox = new TextArea();
    private final List<Button> buttonList = new ArrayList<Button>();
    private final List<String> lines = new ArrayList<String>();

    public ActionDialog(final ChoiceDialogListener listener, String title, String text, String[] buttons) {
        super(false, true);
        setText(title);
        textBox.setReadOnly(true);
        textBox.setWidth("400px");
        if (text != null && !text.isEmpty()) {
            lines.add(text);
        }
        VerticalPanel panel = new VerticalPanel();
        panel.setSpacing(8);
        panel.add(textBox);
        HorizontalPanel buttonPanel = new HorizontalPanel();
        buttonPanel.setSpacing(4);
        for (final String choice : buttons) {
            Button button = new Button();
            button.setText(choice);
            button.addClickHandler(event -> listener.handleChoice(choice));
            buttonList.add(button);
            buttonPanel.add(button);
        }
        panel.add(buttonPanel);
        panel.setCellHorizontalAlignment(buttonPanel, VerticalPanel.ALIGN_RIGHT);
        setWidget(panel);
        refresh();
    }

    /**
     * Adds a line at the end of the text.
     */
    public void appendText(String line) {
        lines.add(line);
        refresh();
    }

    /**
     * The line last added or replaced, or null when there is none.
     */
    public String getLastLine() {
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /**
     * Replaces the line last added; adds it when there is none.
     */
    public void replaceLastLine(String line) {
        if (lines.isEmpty()) {
            lines.add(line);
        } else {
            lines.set(lines.size() - 1, line);
        }
        refresh();
    }

    public void enableButtons(boolean enabled) {
        for (Button button : buttonList) {
            button.setEnabled(enabled);
        }
    }

    public void setTextBoxHeight(String height) {
        textBox.setHeight(height);
    }

    private void refresh() {
        textBox.setText(String.join("\n", lines));
        textBox.setCursorPos(textBox.getText().length());
    }
}
