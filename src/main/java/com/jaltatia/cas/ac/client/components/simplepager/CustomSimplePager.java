package com.jaltatia.cas.ac.client.components.simplepager;

import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.view.client.Range;

/**
 * A pager whose last page shows only the remaining rows. SimplePager instead moves the last page
 * back so that it is full, repeating rows of the page before.
 */
public class CustomSimplePager extends SimplePager {

    @Override
    public void setPageStart(int index) {
        if (getDisplay() != null) {
            Range range = getDisplay().getVisibleRange();
            int start = Math.max(0, index);
            if (start != range.getStart()) {
                getDisplay().setVisibleRange(start, range.getLength());
            }
        }
    }
}
