/*
 * Removes the SIPHA1, SIPPASSWORD and AGENT_PASSWORD keys from a settings map when the stored
 * ALLOW_PASSWORDS default is not "Y". It also exposes the stored defaults, which the configuration
 * builder reads for its locked and obscured preference rules.
 */
package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.DefaultSettings;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Map;

public class DefaultSettingsHandler {

    /**
     * Entries from this class are logged under the SplitDnsHandlerImpl class name.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(SplitDnsHandlerImpl.class.getName());
    private static final String FAILED_GET_DEFAULTS = "Failed to get Defaults from the DB. ";

    public void handle(final Map<String, String> settings) throws CEException {
        if (settings != null) {
            Map<String, String> defaults = getDefaults();
            // A missing ALLOW_PASSWORDS entry counts as "Y", so passwords are kept unless the
            // default is explicitly set to something else.
            boolean allowPasswords = "Y".equals(defaults.getOrDefault(DefaultSettings.ALLOW_PASSWORDS.name(), "Y"));

            if (!allowPasswords) {
                settings.remove(ConfigurationProperty.SIPHA1.name());
                settings.remove(ConfigurationProperty.SIPPASSWORD.name());
                settings.remove(ConfigurationProperty.AGENT_PASSWORD.name());
            }
        } else {
            LOGGER.logBuilderWarn("Settings is null. Nothing to handle.");
        }
    }

    /**
     * Reads the parameters through the DAO on every call, with no cache in this method. On failure
     * it logs the error and rethrows a CEException that keeps the error code and prefixes the
     * detail text.
     */
    public static Map<String, String> getDefaults() throws CEException {
        try {
            return AutoCfgServiceContext.getAutoCfgParmsDAO().getParameters();
        } catch (CEException e) {
            LOGGER.logException(e, FAILED_GET_DEFAULTS,
                "Exception occurred: ", e, " ", e.getCause());
            throw new CEException(e.getErrorCe(), FAILED_GET_DEFAULTS + e.getErrorDetail(), e);
        }
    }
}
