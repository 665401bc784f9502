package com.jaltatia.cas.ac.client.components.view;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.datepicker.client.DateBox;

/**
 * Picks a point in time: a date, an hour and a minute, in the browser's time zone.
 */
public class TimeSelectWidget extends Composite {

    private static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd");

    private final DateBox dateBox = new DateBox();
    private final ListBox hours = new ListBox();
    private final ListBox minutes = new ListBox();

    public TimeSelectWidget() {
        dateBox.setFormat(new DateBox.DefaultFormat(DATE_FORMAT));
        for (int i = 0; i < 60; i++) {
            String text = (i < 10 ? "0" : "") + i;
            if (i < 24) {
                hours.addItem(text);
            }
            minutes.addItem(text);
        }
        HorizontalPanel panel = new HorizontalPanel();
        panel.setSpacing(2);
        panel.add(dateBox);
        panel.add(hours);
        panel.add(new Label(":"));
        panel.add(minutes);
        initWidget(panel);
    }

    public void setEnabled(boolean enabled) {
        dateBox.setEnabled(enabled);
        hours.setEnabled(enabled);
        minutes.setEnabled(enabled);
    }

    /**
     * Shows the given time, in milliseconds since the epoch.
     */
    @SuppressWarnings("deprecation")
    public void setValue(long dateMs) {
        Date date = new Date(dateMs);
        dateBox.setValue(date);
        hours.setSelectedIndex(date.getHours());
        minutes.setSelectedIndex(date.getMinutes());
    }

    /**
     * The chosen time in milliseconds since the epoch, or null when no date is chosen.
     */
    @SuppressWarnings("deprecation")
    public Long getDateMs() {
        Date day = dateBox.getValue();
        if (day == null) {
            return null;
        }
        Date date = new Date(day.getYear(), day.getMonth(), day.getDate(), hours.getSelectedIndex(),
                minutes.getSelectedIndex());
        return date.getTime();
    }
}
