package com.jaltatia.acs.services.autocfg.core.watchers;

import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.util.StaticDataParseUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Holds the parsed static data file in a static map. All access is synchronized on the class.
 */
public class StaticFileContainer {

	private static final Logger LOGGER = LoggerManager.getLogger(StaticFileContainer.class.getName());
	
	private static boolean started = false;
	
	/**
	 * Data from the static configuration file is stored in this map
	 */
	private static Map<String, String> fileData = null;
	
	private StaticFileContainer() {}
	
	/**
	 * Returns the map created based on the content of the static data file.
	 * The file is located by full path specified in {@link AutoCfgServiceContext#STATIC_DATA_FILENAME}.
	 * @return the map or null if file is not found or cannot be read
	 */
	public static synchronized Map<String, String> getFileContent() {
		// The first call loads the file lazily. started is set even if loading failed, so later
		// calls return null until updateFileContent succeeds.
		if (!started) {
			updateFileContent();
			started = true;
		}
		return fileData;
	}
	
	public static synchronized boolean updateFileContent() {
		// The map is cleared first, so a missing or unreadable file leaves null rather than the
		// old content.
		fileData = null;
		
		String filename = AutoCfgServiceContext.STATIC_DATA_FILENAME;
		File file = new File(filename);
		
		if (!file.exists()) {
			LOGGER.logBuilderWarn("Static data file was configured but the file '", filename, "' does not exist");
		} else {
			try (FileInputStream is = new FileInputStream(file)) {
				fileData = StaticDataParseUtils.parse(is);
			} catch (SecurityException | IOException e) {
				LOGGER.logException(e, "Cannot read static data file ", filename, e);
			}
		}
		return fileData != null;
	}
}
