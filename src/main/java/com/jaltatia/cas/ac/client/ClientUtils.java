package com.jaltatia.cas.ac.client;

import java.util.Date;
import java.util.Iterator;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.i18n.client.DateTimeFormat.PredefinedFormat;
import com.google.gwt.user.client.ui.HasEnabled;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

/**
 * Static helpers for the admin console pages.
 */
public final class ClientUtils {

    private ClientUtils() {
    }

    /**
     * Disables every widget of the iteration, and the widgets inside each container.
     */
    public static void disableWidgets(Iterator<Widget> widgets) {
        setEnabled(widgets, false);
    }

    /**
     * Enables every widget of the iteration, and the widgets inside each container.
     */
    public static void enableWidgets(Iterator<Widget> widgets) {
        setEnabled(widgets, true);
    }

    public static boolean isStringNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Formats a date and time in the long form of the browser's locale.
     */
    public static String getLongFormatDateTime(Date date) {
        return DateTimeFormat.getFormat(PredefinedFormat.DATE_TIME_LONG).format(date);
    }

    private static void setEnabled(Iterator<Widget> widgets, boolean enabled) {
        while (widgets.hasNext()) {
            Widget widget = widgets.next();
            if (widget instanceof HasEnabled) {
                ((HasEnabled) widget).setEnabled(enabled);
            }
            if (widget instanceof HasWidgets) {
                setEnabled(((HasWidgets) widget).iterator(), enabled);
            }
        }
    }
}
