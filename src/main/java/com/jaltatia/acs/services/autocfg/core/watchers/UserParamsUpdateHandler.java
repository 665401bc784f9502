/*
 * Reloads user-level settings from a file and saves them through the shared static configuration
 * provider. handleFileUpdated checks that the file exists and parses it as UTF-8 with
 * parseUserFormat. It converts each user entry into an AutoConfigUserSettings and saves the whole
 * list in one call. It returns true only after the save; a missing file, read failure or
 * CEException is logged and gives false.
 */
package com.jaltatia.acs.services.autocfg.core.watchers;

import com.jaltatia.acs.domain.AutoConfigUserSettings;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.StaticConfigurationProvider;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.services.autocfg.util.StaticDataParseUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserParamsUpdateHandler {

    private static final Logger LOGGER = LoggerManager.getLogger(UserParamsUpdateHandler.class.getName());

    /**
     * Reference to singleton instance of {@linkplain StaticConfigurationProvider}
     */
    private static final StaticConfigurationProvider PROVIDER = AutoCfgServiceContext.getInstance().getStaticConfigurationProvider();

    /**
     * Updates the user data in the database after the user data file was updated
     * @param filename the full path to the file which was updated
     * @return true if update was successful
     */
    public boolean handleFileUpdated(String filename) {
        LOGGER.logBuilderFine("Started to read USER settings from the file '", filename, "'");

        File file = new File(filename);
        // A missing file is not an error here: it is logged at fine level, nothing is saved, and
        // false is returned.
        if (!file.exists()) {
            LOGGER.logBuilderFine("Static data file was configured but the file '", filename, "' does not exist");
            return false;
        }

        try (FileInputStream is = new FileInputStream(file)) {
            Map<String, Map<String, String>> userLevelData = StaticDataParseUtils.parseUserFormat(new InputStreamReader(is, "UTF-8"));
            // One settings object per user key, so the list capacity matches the map size.
            List<AutoConfigUserSettings> settingsList = new ArrayList<>(userLevelData.size());
            userLevelData.forEach((key, value) -> settingsList.add(AutoCfgUtils.convertToUserSettings(key, value)));
            PROVIDER.saveNewUserSettings(settingsList);
            return true;
        } catch (SecurityException | IOException se) {
            // The message speaks of permissions, but this catch also receives any IOException from
            // opening or parsing the file.
            LOGGER.logException(se, "Cannot read USER data file '", filename, "' since permissions are not enough. ", se.getMessage());
        }catch (CEException e) {
            LOGGER.logException(e, "Failed to save USER settings into the database. Exception occurred: ", e);
        }
        return false;
    }
}
