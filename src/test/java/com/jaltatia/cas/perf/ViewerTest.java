/*
 * Calls Viewer's chart builders directly, without opening a window. A single sample gives a series
 * with one item. The counter helper gives two cumulative readings, 100 then 150. Both charts turn
 * the difference into a rate per period: 50 over 10 seconds plots as 5.0, and 50 over 2 hours
 * plots as 25.0. Two readings give one rate, so each series has one point.
 */
package com.jaltatia.cas.perf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jaltatia.cas.perf.impl.HoursFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.jfree.chart.JFreeChart;
import org.jfree.data.time.Hour;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.jupiter.api.Test;

/**
 * The perf log viewer's chart data, built without a window.
 */
class ViewerTest {

    @Test
    void seriesOfASingleSampleIsPlotted() {
        // One sample in gives one item out with the same value, 42.0.
        TimeSeries series = new Viewer().series("Tomcat",
                Collections.singletonMap(new Second(0, 30, 10, 17, 12, 2026), 42.0));

        assertEquals(1, series.getItemCount());
        assertEquals(42.0, series.getValue(0).doubleValue());
    }

    @Test
    void cumulativeCountersArePlottedAsRates() {
        Map<String, Map<Second, Double>> perSecond = new HashMap<>();
        // Readings 10 seconds apart: (150 - 100) / 10 = 5.0 per second.
        perSecond.put("bin10Ms", counter(new Second(0, 30, 10, 17, 12, 2026), new Second(10, 30, 10, 17, 12, 2026)));
        Map<String, Map<Hour, Double>> perHour = new HashMap<>();
        // Readings 2 hours apart: (150 - 100) / 2 = 25.0 per hour.
        perHour.put("directorySearchRequestSuccesses", counter(new Hour(10, 17, 12, 2026), new Hour(12, 17, 12, 2026)));

        // The bin10Ms counter is plotted under the series name "< 10ms".
        assertOnePoint(5.0, new Viewer().createResponseTimeChart(perSecond), "< 10ms");
        assertOnePoint(25.0, new Viewer().createDirectorySearchRequestsChart(new HoursFactory(), perHour),
                "directorySearchRequestSuccesses");
    }

    /** A counter that went from 100 to 150 between the two periods. */
    private static <T> Map<T, Double> counter(T first, T second) {
        // A TreeMap keeps the two periods in time order, so the earlier reading comes first.
        Map<T, Double> values = new TreeMap<>();
        values.put(first, 100.0);
        values.put(second, 150.0);
        return values;
    }

    private static void assertOnePoint(double expected, JFreeChart chart, String seriesName) {
        TimeSeries series = ((TimeSeriesCollection) chart.getXYPlot().getDataset()).getSeries(seriesName);
        assertEquals(1, series.getItemCount());
        assertEquals(expected, series.getValue(0).doubleValue());
    }
}
