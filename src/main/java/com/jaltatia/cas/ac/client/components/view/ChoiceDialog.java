package com.jaltatia.cas.ac.client.components.view;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * A dialog with a title, a text and one button per choice. A pressed button is passed to the
 * listener by its text; the listener decides when to hide the dialog. Without a listener, any
 * button hides it.
 */
public class ChoiceDialog extends DialogBox {

    private final Label msgLabel;
    private final HorizontalPanel buttonPanel = new HorizontalPanel();

    public ChoiceDialog(ChoiceDialogListener listener, String title, String msg, String[] buttons) {
        this(listener, title, msg, true, buttons);
    }

    /**
     * @param modal whether the dialog keeps the events from the rest of the page
     */
    public ChoiceDialog(final ChoiceDialogListener listener, String title, String msg, boolean modal,
            String[] buttons) {
        super(false, modal);
        setText(title);
        msgLabel = new Label(msg);
        msgLabel.getElement().getStyle().setProperty("whiteSpace", "pre-wrap");
        VerticalPanel panel = new VerticalPanel();
        panel.setSpacing(8);
        panel.add(msgLabel);
        buttonPanel.setSpacing(4);
        for (final String choice : buttons) {
            Button button = new Button();
            button.setText(choice);
            button.addClickHandler(event -> {
                if (listener == null) {
                    hide();
                } else {
                    listener.handleChoice(choice);
                }
            });
            buttonPanel.add(button);
        }
        panel.add(buttonPanel);
        panel.setCellHorizontalAlignment(buttonPanel, VerticalPanel.ALIGN_RIGHT);
        setWidget(panel);
    }

    /**
     * The widget that shows the text.
     */
    public Widget getMsgWidget() {
        return msgLabel;
    }
}
