/*
 * Loads the group settings CSV file and saves it through the static configuration provider's
 * saveNewGroupSettings. handleFileUpdated opens the file as UTF-8 and calls parse to group rows
 * into one column-to-value map per group. addEntryToList turns each map into an
 * AutoConfigGroupSettings, and the whole list is then saved. The method returns true only after
 * the save; a file, read or CEException failure is logged and gives false instead of being thrown.
 */
package com.jaltatia.acs.services.autocfg.core.watchers;

import au.com.bytecode.opencsv.CSVReader;

import com.jaltatia.acs.common.PojoMapper;
import com.jaltatia.acs.domain.AutoConfigGroupSettings;
import com.jaltatia.acs.domain.AutoConfigSetting;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class which implements updating in the database process of AutoCfg Group Settings which was received
 * when monitoring the Group Settings Data File
 */
public class GroupParamsUpdateHandler {

    private static final Logger LOGGER = LoggerManager.getLogger(GroupParamsUpdateHandler.class.getName());

    /**
     * Updates the group parameters settings in the database after file updated on the file system
     * @param fullFilename full path to the file with data which was modified
     * @return true if update was successful
     */
    public boolean handleFileUpdated(String fullFilename) {
        try (Reader reader = new InputStreamReader(new FileInputStream(fullFilename), "UTF-8")) {

            List<AutoConfigGroupSettings> settingsList = new ArrayList<>();
            // A lambda in forEach cannot throw the checked IOException from conversion, so
            // addEntryToList handles it; a group that fails is left out while the other groups are
            // still saved.
            parse(reader).entrySet().forEach(entry -> addEntryToList(settingsList, entry));

            AutoCfgServiceContext.getInstance().getStaticConfigurationProvider().saveNewGroupSettings(settingsList);
            return true;
        } catch (FileNotFoundException fnfe) {
            LOGGER.logException(fnfe, "Failed to save updated file content for auto configuration service GROUP parameters into the database. File ", fullFilename, " not found. ", fnfe);
        } catch (IOException ioe) {
            LOGGER.logException(ioe, "Failed to save updated file content for auto configuration service GROUP parameters into the database. Exception occurred while reading the file ", fullFilename, ioe);
        } catch (CEException ce) {
            LOGGER.logException(ce, "Failed to save updated file content for auto configuration service GROUP parameters into the database. Exception occurred: ", ce);
        }
        return false;
    }

    /**
     * Adds the converted group; on IOException it logs the group name and leaves the list
     * unchanged.
     */
    private void addEntryToList(List<AutoConfigGroupSettings> list, Map.Entry<String, Map<String, String>> entry) {
        try {
            list.add(AutoCfgUtils.convertToGroupSettings(entry.getKey(), entry.getValue()));
        } catch (IOException e) {
            LOGGER.logException(e, "Failed to save updated file content for auto configuration service GROUP parameters into the database for group ", entry.getKey(), ". Exception occurred: ", e);
        }
    }


    /**
     * Every row needs exactly four fields: group, parameter, value, flag. For example,
     * `g1,PRIORITY,5,false` gives g1 → {PRIORITY: "5"}, while `g1,volume,7,true` stores volume as
     * JSON of AutoConfigSetting("7", true). A later row with the same group and parameter
     * overwrites the earlier one, and an empty file gives an empty map.
     */
    public Map<String, Map<String, String>> parse(final Reader inputReader) throws IOException {
        final Map<String, Map<String, String>> result = new HashMap<>();
        try (CSVReader reader = new CSVReader(inputReader, ',', '"')) {
            String[] entry;
            while((entry = reader.readNext()) != null) {
                if (entry.length != 4) {
                    // Rejoined with commas for the log only, so the original quoting is lost.
                    String record = Stream.of(entry).collect(Collectors.joining(","));
                    LOGGER.logBuilderError("One of the entries in the data file has length ", entry.length, ": ", record,
                            ". It is not expected length. Expected length is 4.");
                    continue;
                }
                // The first row for a group creates its map, and later rows reuse it.
                Map<String, String> groupMap = result.computeIfAbsent(entry[0], k -> new HashMap<>());
                // Matched case-insensitively but stored under the key as written; the raw value is
                // kept and the fourth field is ignored.
                if (entry[1].equalsIgnoreCase("PRIORITY")) {
                    groupMap.put(entry[1], entry[2]);
                } else {
                    // Boolean.parseBoolean gives true only for "true" in any case, and false for
                    // anything else.
                    groupMap.put(entry[1], PojoMapper.toJson(new AutoConfigSetting(entry[2], Boolean.parseBoolean(entry[3])), false));
                }
            }
        }
        return result;
    }
}
