/*
 * Pairs a list of test configuration names with an optional ConfigurationSettings block, mapped to
 * the JSON properties test_configurations and configuration_settings. The names array is copied on
 * the way in and on the way out, and it is never null: the no-argument constructor and the setter
 * both substitute an empty array. Null settings are omitted from JSON output.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonInclude(value = Include.NON_NULL)
public class ConfigurationNames {

    public static final String TEST_CONFIGURATIONS_NODE = "test_configurations";
    public static final String CONFIGURATION_SETTINGS_NODE = "configuration_settings";

    private String[] testConfigurations;
    private ConfigurationSettings configurationSettings;

    public ConfigurationNames() {
        testConfigurations = new String[0];
    }

    public ConfigurationNames(final String[] testConfigurations, final ConfigurationSettings configurationSettings) {
        // Uses the setters so the null-to-empty rule and the copy apply to constructor input as
        // well.
        super();
        setTestConfigurations(testConfigurations);
        setConfigurationSettings(configurationSettings);
    }

    @JsonProperty(TEST_CONFIGURATIONS_NODE)
    public String[] getTestConfigurations() {
        // Relies on the never-null invariant; a null field here would throw NullPointerException.
        final String[] config = new String[testConfigurations.length];
        System.arraycopy(testConfigurations, 0, config, 0, testConfigurations.length);
        return config;
    }

    public void setTestConfigurations(final String[] testConfigurations) {
        if (testConfigurations == null) {
            // Storing an empty array rather than null keeps the getter from failing and means the
            // names always appear in JSON, possibly as [].
            this.testConfigurations = new String[0];
        } else {
            this.testConfigurations = new String[testConfigurations.length];
            System.arraycopy(testConfigurations, 0, this.testConfigurations, 0, testConfigurations.length);
        }
    }

    @JsonProperty(CONFIGURATION_SETTINGS_NODE)
    public ConfigurationSettings getConfigurationSettings() {
        return configurationSettings;
    }

    public void setConfigurationSettings(final ConfigurationSettings configurationSettings) {
        this.configurationSettings = configurationSettings;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ConfigurationNames [").append(TEST_CONFIGURATIONS_NODE).append(": ")
                .append(Arrays.toString(testConfigurations)).append(" ").append(CONFIGURATION_SETTINGS_NODE)
                .append(": ").append(configurationSettings).append("]").toString();
    }

}
