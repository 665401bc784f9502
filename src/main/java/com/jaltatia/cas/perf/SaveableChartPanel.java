package com.jaltatia.cas.perf;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.ui.ExtensionFileFilter;

/**
 * Extends the JFreeChart ChartPanel class to add the capability of saving the
 * displayed chart to a CSV file.
 *
 */
public class SaveableChartPanel extends ChartPanel {

	/** Extension for CSV files that we save. */
	private static final String CSV = ".csv";

	/** Extension for PNG files that we save. */
	private static final String PNG = ".png";

	/** UID used to identify the serialized version of the current version of this class . */
	private static final long serialVersionUID = 1L;

	/** Used while saving CSV files as the parent of the error message dialogs. */
	private final JFrame parentFrame;

	/**
	 * @param chart
	 * @param properties
	 * @param save
	 * @param print
	 * @param zoom
	 * @param tooltips
	 * @param parentFrame
	 */
	public SaveableChartPanel(JFreeChart chart, boolean properties, boolean save, boolean print, boolean zoom,
			boolean tooltips, JFrame parentFrame) {
		super(chart, properties, save, print, zoom, tooltips);
		this.parentFrame = parentFrame;
	}

	/**
	 * @param chart
	 * @param parentFrame
	 */
	public SaveableChartPanel(JFreeChart chart, JFrame parentFrame) {
		super(chart);
		this.parentFrame = parentFrame;
	}

	/**
	 * @see org.jfree.chart.ChartPanel#doSaveAs()
	 */
	@Override
	public void doSaveAs() throws IOException {
		JFileChooser fileChooser = new JFileChooser();

		ExtensionFileFilter filter = new ExtensionFileFilter(
			localizationResources.getString("PNG_Image_Files"), PNG);  //$NON-NLS-1$
		ExtensionFileFilter filter2 = new ExtensionFileFilter("CSV Files", CSV);   //$NON-NLS-1$
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.addChoosableFileFilter(filter2);

		int option = fileChooser.showSaveDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			String filename = fileChooser.getSelectedFile().getPath();
			// Only the PNG filter writes an image. Any other filter, including the chooser's "All
			// Files" entry, falls through to CSV.
			if (fileChooser.getFileFilter().equals(filter)) {
				// The .png suffix is added only when extensions are enforced, but the .csv suffix
				// below is always added.
				if (isEnforceFileExtensions()) {
					if (!filename.endsWith(PNG)) {
						filename = filename + PNG;
					}
				}
				// The image is written at the panel's current on-screen pixel size.
				ChartUtilities.saveChartAsPNG(new File(filename), getChart(), getWidth(), getHeight());
			} else {
				// Any filter other than PNG saves as CSV
				if (!filename.endsWith(CSV)) {
					filename = filename + CSV;
				}
				saveChartAsCSV(new File(filename), getChart());
			}
		}
	}

	/**
	 * Saves the given chart as a CSV file to the given file.
	 * @param file the file to save it as
	 * @param chart the chart to save
	 */
	protected void saveChartAsCSV(File file, JFreeChart chart) {

		// Create a map to hold all the series data: each series key is the map key
		Map<String, Map<Date, Double>> csvData = new TreeMap<String, Map<Date, Double>>();
		// Fill the map with data from the chart.
		convertToCSV(chart, csvData);

		// Compile a set of all the date entries.
		Set<Date> dates = new TreeSet<Date>();
		// Builds the sorted union of timestamps across all series, so each distinct date becomes
		// exactly one CSV row.
		for (Map.Entry<String, Map<Date, Double>> dataEntry : csvData.entrySet()) {
			for (Map.Entry<Date, Double> entry : csvData.get(dataEntry.getKey()).entrySet()) {
				dates.add(entry.getKey());
			}
		}
		BufferedWriter writer = null;
		try {
			 // Any existing file of that name is overwritten.
			 writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
			writer.write("Date");
			for (Map.Entry<String, Map<Date, Double>> csvEntry : csvData.entrySet()) {
				// Header columns follow the TreeMap's alphabetical key order. The row loop below
				// iterates the same map, so values stay under their headers.
				writer.write("," + csvEntry.getKey());
			}
			writer.newLine();

			// For each date, write all series values in proper columns
			for (Date date : dates) {
				// Date.toString() contains no commas in its format, so it does not shift the
				// columns.
				writer.write(date.toString());
				for (Map.Entry<String, Map<Date, Double>> csvEntry : csvData.entrySet()) {
					// A series with no sample at this date gets the literal text "null" so the
					// columns stay aligned.
					if (csvEntry.getValue().containsKey(date)) {
						writer.write("," + String.valueOf(csvEntry.getValue().get(date)));
					} else {
						writer.write(",null");
					}
				}
				writer.newLine();
			}

		} catch (IOException e) {
			// Write errors are reported in a dialog and not rethrown to the doSaveAs caller.
			JOptionPane.showMessageDialog(parentFrame, "Error writing output file: " + e,
				"File Error", JOptionPane.ERROR_MESSAGE);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(parentFrame, "Error closing file: " + e,
						"File Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 * Converts from a JFreeChart chart to a Map of Map-Date-Double that can be printed to a CSV
	 * file. The information is organized by each single series, keyed by the series key.
	 * @param chart the chart to convert into our type of Map
	 * @param csvData allocated Map that is filled by this process
	 */
	private void convertToCSV(JFreeChart chart, Map<String, Map<Date, Double>> csvData) {
		// Plots can have multiple data sets, each with its own set of series
		int numDataSets = chart.getXYPlot().getDatasetCount();

		for (int set = 0; set < numDataSets; set++) {
			// The chart must have an XYPlot, and every non-null dataset must be a
			// TimeSeriesCollection, or this cast throws. Empty dataset slots are skipped.
			TimeSeriesCollection data = (TimeSeriesCollection)chart.getXYPlot().getDataset(set);
			if (data != null) {
				int numSeries = data.getSeriesCount();
				List<TimeSeries> mySeries = data.getSeries();
				for (int k = 0; k < numSeries; k++) {
					TimeSeries series = mySeries.get(k);

					// Get the list of entries for this series and put them into a map
					List<TimeSeriesDataItem> items = series.getItems();
					// Items are keyed by period start, so two items sharing a start keep only the
					// later value.
					Map<Date, Double> seriesData = new TreeMap<Date, Double>();
					for (int i = 0; i < items.size(); i++) {
						TimeSeriesDataItem item = items.get(i);
						seriesData.put(item.getPeriod().getStart(), (Double)item.getValue());
					}

					// Put the series map into the complete chart data map
					csvData.put((String)data.getSeriesKey(k), seriesData);
				}
			}
		}
	}
}
