package com.jaltatia.cas.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.junit.jupiter.api.Test;

/**
 * The perf log viewer's chart data, built without a window.
 */
class ViewerTest {

    @Test
    void seriesOfASingleSampleIsPlotted() {
        TimeSeries series = new Viewer().series("Tomcat",
                Collections.singletonMap(new Second(0, 30, 10, 17, 12, 2026), 42.0));

        assertEquals(1, series.getItemCount());
        assertEquals(42.0, series.getValue(0).doubleValue());
    }
}
