/*
 * Shows a read-only, word-wrapped text in a scrollable window, with an OK button below it that
 * disposes the window.
 */
package com.jaltatia.cas.perf;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A window showing the help text of the viewer or of one chart, closed with its OK button.
 */
public class HelpDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Size in pixels used by the two-argument constructor.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 300;

    public HelpDialog(String title, String text) {
        this(title, text, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public HelpDialog(String title, String text, int width, int height) {
        setTitle(title);
        JTextArea textArea = new JTextArea(text);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        JButton ok = new JButton("OK");
        ok.addActionListener(event -> dispose());
        getContentPane().add(ok, BorderLayout.SOUTH);
        setSize(width, height);
        // Passing null centers the dialog on the screen. The constructor does not show it; the
        // caller must make it visible.
        setLocationRelativeTo(null);
    }
}
