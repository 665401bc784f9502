package com.jaltatia.cas.ac.client.components.simplepager;

import com.google.gwt.user.cellview.client.SimplePager;
import com.google.gwt.view.client.Range;

/**
 * A pager whose last page shows only the remaining rows, instead of a full page ending with the
 * last row as SimplePager does.
 */
public class CustomSimplePager extends SimplePager {

    public CustomSimplePager() {
        super(TextLocation.CENTER);
        setRangeLimited(true);
    }

    @Override
    public void setPageStart(int index) {
        if (getDisplay() != null) {
            Range range = getDisplay().getVisibleRange();
            int pageSize = range.getLength();
            if (!isRangeLimited() && getDisplay().isRowCountExact()) {
                index = Math.min(index, getDisplay().getRowCount() - pageSize);
            }
            index = Math.max(0, index);
            if (index != range.getStart()) {
                getDisplay().setVisibleRange(index, pageSize);
            }
        }
    }
}
