package com.jaltatia.acs.services.autocfg.core.watchers;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.datalayer.dao.impl.SettingsExceptionsDAOImpl;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.services.autocfg.util.StaticDataParseUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

/**
 * Class which implements updating in the database process of AutoCfg Exception Settings which was received
 * when monitoring the Exception Settings Data File
 */
class ExceptionParamsUpdateHandler {

	private static final Logger LOGGER = LoggerManager.getLogger(ExceptionParamsUpdateHandler.class.getName());

	/**
	 * A new handler is created for each file event, so this DAO is fetched again every time.
	 */
	private final SettingsExceptionsDAOImpl dao = AutoCfgServiceContext.getExcProviderDAO();

	/**
	 * Updates the Exception Settings in the database after the Exception Settings file is updated
	 * @param filename the full path to the file which was updated
	 * @return true if update was successful
	 * @throws CEException in case any database connection error or db error
	 */
	public boolean handleFileUpdated(String filename) throws CEException {
		LOGGER.logBuilderFine("Started to read Exception Settings from the file '", filename, "'");

		File file = new File(filename);
		// A missing file returns false without touching the database, while read failures below
		// throw.
		if (!file.exists()) {
			LOGGER.logBuilderFine("Static data file was configured but the file '", filename, "' does not exist");
			return false;
		}

		try (FileInputStream is = new FileInputStream(file)) {
			Map<String, Map<String, String>> exceptionsData = StaticDataParseUtils.parseUserFormat(new InputStreamReader(is, "UTF-8"));

			// Each parsed key is written with its own DAO call. A CEException part way through
			// stops at that key, and calls for earlier keys have already been made.
			for (Map.Entry<String, Map<String, String>> entry : exceptionsData.entrySet()) {
				List<Attribute> settings = AutoCfgUtils.convertToExceptionSettings(entry.getValue());
				// The settings for one key are stored as a single JSON array.
				dao.addExceptionDataInBatchQuery("SMGR", "Home Location", entry.getKey(),
						PojoMapper.toJson(settings.stream().toArray(Attribute[]::new), false));
			}
			return true;
		} catch (SecurityException | IOException se) {
			LOGGER.logException(se, "Cannot read Exception Settings data file ", filename, " - ", se.getMessage());
			// Read failures are wrapped in CEException. The watcher loop logs it and keeps
			// running.
			throw new CEException(Error_CE.ERROR_CE_0000000, se);
		}catch (CEException e) {
			LOGGER.logException(e, "Failed to save Exception Settings into the database. Exception occurred: ", e);
			throw e;
		}
	}

}
