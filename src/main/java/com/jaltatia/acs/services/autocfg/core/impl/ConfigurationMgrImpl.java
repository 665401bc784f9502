/*
 * Loads a named test configuration as a JSON string from the configuration provider DAO, parses it
 * into ConfigurationNames, turns its five settings groups into name-to-value maps, and hands them
 * to ConfigurationSettingsBuilder, which renders the 46xxsettings text. An empty lookup fails with
 * ERROR_CE_3000001. Parse and conversion failures fail with Error_CE_9002, and the raw JSON is
 * kept in the message.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.Attribute;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationNames;
import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class ConfigurationMgrImpl {

    private static final Logger LOGGER = LoggerManager.getLogger(ConfigurationMgrImpl.class.getName());

    /**
     * Created once at class load and shared by every call to getTestConfiguration.
     */
    private static final ObjectMapper OBJECT_MAPPER = AADSUtils.getObjectMapper();

    private ConfigurationMgrImpl() {

    }

    public static String getTestConfiguration(String testConfig) throws CEException {
        // testConfig is passed to the DAO unchanged as the lookup key.
        String jsonString = AutoCfgServiceContext.getCfgProviderDAO().getConfiguration(testConfig);

        // A null or empty result fails with ERROR_CE_3000001 before parsing, so Jackson never sees
        // it.
        if (CommonUtils.isStringNullOrEmpty(jsonString)) {
            LOGGER.logBuilderError("Test configuration ", testConfig,
                                   " not found (null or empty string returned from the DB for this test configuration.");
            throw new CEException(Error_CE.ERROR_CE_3000001,
                                  "Test configuration " + testConfig + " not found.");
        }

        try {
            // ConfigurationNames only wraps the settings. Only its ConfigurationSettings is used
            // after this line.
            ConfigurationNames configurationNames = OBJECT_MAPPER.readValue(jsonString, ConfigurationNames.class);

            ConfigurationSettings configurationSettings = configurationNames.getConfigurationSettings();

            // Exception settings go through the AutoCfgUtils converter instead of convertToMap. A
            // null exception-settings array makes Arrays.stream throw NullPointerException, which
            // the second catch turns into a CEException.
            Map<String, String> exceptionSettings = AutoCfgUtils.convertFromSettingsException(Arrays.stream(configurationSettings.getExceptionSettings()).collect(
                Collectors.toList()));
            Map<String, String> platformSettings = convertToMap(configurationSettings.getPlatformSettings());
            Map<String, String> userSettings = convertToMap(configurationSettings.getUserSettings());
            Map<String, String> groupSettings = convertToMap(configurationSettings.getGroupSettings());
            Map<String, String> globalSettings = convertToMap(configurationSettings.getGlobalSettings());

            // Each append returns the builder, so all five maps are passed in one chained
            // expression before the text is rendered.
            ConfigurationSettingsBuilder settingsBuilder = new ConfigurationSettingsBuilder()
                .appendSettingException(exceptionSettings).appendPlatformSettings(platformSettings)
                .appendUserSettings(userSettings).appendGroupSettings(groupSettings).appendGlobalSettings(
                globalSettings);

            return settingsBuilder.get46xxSettings();

        } catch (IOException exp) {
            // Jackson reports malformed or unmappable JSON as an IOException subclass, and that is
            // caught here.
            LOGGER.logException(exp, "Failed to convert test configuration ", testConfig, ": ", jsonString, " from JSON into 46xxsettings format. ", exp.getMessage());
            throw new CEException(Error_CE.Error_CE_9002, "Failed to convert test configuration " + testConfig + " \"" + jsonString + "\" from JSON into 46xxsettings format.", exp);
        } catch (IllegalStateException | NullPointerException exp) {
            // Both kinds come from conversion, not parsing: a duplicate attribute name, a null
            // value, or a null settings group. They get the same code and message as a parse
            // failure.
            LOGGER.logException(exp, "Failed to convert test configuration ", testConfig, ": ", jsonString, " into 46xxsettings format. ", exp.getMessage());
            throw new CEException(Error_CE.Error_CE_9002, "Failed to convert test configuration " + testConfig + " \"" + jsonString + "\" from JSON into 46xxsettings format.", exp);
        }
    }

    /**
     * Keeps only included attributes, keyed by name. For example, A=1 included and B=2 not
     * included gives {A=1}. Collectors.toMap throws IllegalStateException on a duplicate name and
     * NullPointerException on a null value. The caller above turns both into a CEException.
     */
    private static Map<String, String> convertToMap(Attribute [] attributes) {
        // A null attributes array throws NullPointerException here, and the caller converts it.
        return Arrays.stream(attributes).filter(Attribute::getIncluded).collect(Collectors.toMap(Attribute::getName,
                                                                                                 Attribute::getValue));
    }
}
