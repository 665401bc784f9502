/*
 * Wraps one configuration settings object for Jackson, which writes it under the key
 * configuration_settings. The NON_NULL rule leaves out a null value, so the JSON is then an empty
 * object.
 */
package com.jaltatia.acs.services.autocfg.util;

import com.jaltatia.acs.services.autocfg.rest.ws.messages.ConfigurationSettings;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SavedConfigurationSettings {

    public static final String CONFIGURATION_SETTINGS_NODE = "configuration_settings";

    private ConfigurationSettings configurationSettings;

    @JsonProperty(CONFIGURATION_SETTINGS_NODE)
    public ConfigurationSettings getConfigurationSettings() {
        return configurationSettings;
    }

    public void setConfigurationSettings(ConfigurationSettings configurationSettings) {
        this.configurationSettings = configurationSettings;
    }

}
