package com.jaltatia.acs.domain;

import com.jaltatia.acs.common.DynamicConfigSetting;
import com.jaltatia.acs.common.GenericConfigurationProperty;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parent class for All->Data config settings
 *
 */
public abstract class AutoConfigDataSettings {
    /**
     * Insertion order is kept, and putting an existing key replaces its value without moving it.
     */
    protected final Map<String, AutoConfigSetting> properties = new LinkedHashMap<String, AutoConfigSetting>();

    /**
     * add a property to the set of settings
     *
     * @param key   key of the property to be added
     * @param value property to be added
     */
    public void addProperty(GenericConfigurationProperty key, AutoConfigSetting value) {
        // Both overloads store under the plain name, so they share one key space.
        properties.put(key.getName(), value);
    }

    /**
     * add a property to the set of settings
     *
     * @param key   key of the property to be added
     * @param value property to be added
     */
    public void addProperty(String key, AutoConfigSetting value) {
        properties.put(key, value);
    }


    /**
     * get a property from the set of settings
     *
     * @param key key of the property
     * @return null if the key is not present
     */
    public AutoConfigSetting getProperty(GenericConfigurationProperty key) {
        return properties.get(key.getName());
    }

    public AutoConfigSetting getProperty(String key) {
        return properties.get(key);
    }

    /**
     * Gives the properties.
     *
     * @return Returns the properties.
     */
    public Map<String, AutoConfigSetting> getProperties() {
        // This is the live map, so changes made through it alter these settings.
        return properties;
    }

    /**
     * Returns the combined configuration metadata from dynamic and static configuration.
     * If same config name present in both dynamic and static configuration,
     * chooses dynamic configuration only if its version is greater than static version. Otherwise chooses static configuration.
     *
     * @param dynamicSettings  dynamic configuration metadata
     * @param staticSettings   static configuration metadata
     * @return returns the unique metadata configurations
     */
    protected static Collection<GenericConfigurationProperty> getCombinedConfigMetadata(final List<DynamicConfigSetting> dynamicSettings, final List<GenericConfigurationProperty> staticSettings) {
        Map<String, GenericConfigurationProperty> allMetadataConfig = new LinkedHashMap<String, GenericConfigurationProperty>();
        // A repeated static name keeps the last entry, at the first one's position.
        staticSettings.stream().forEach((property) -> {
            GenericConfigurationProperty previousProperty = allMetadataConfig.put(property.getName(), property);
        });

        for (GenericConfigurationProperty dynamicProperty : dynamicSettings) {
            GenericConfigurationProperty staticProperty = allMetadataConfig.get(dynamicProperty.getName());
            if (null != staticProperty) { //existing property
                //choose dynamic configuration only if its version is greater than static configuration
                if (dynamicProperty.getVersion() > staticProperty.getVersion()) {
                    allMetadataConfig.put(dynamicProperty.getName(), dynamicProperty);
                }
            } else {// new property
                // Dynamic-only names are appended after all static ones.
                allMetadataConfig.put(dynamicProperty.getName(), dynamicProperty);
            }
        }
        return allMetadataConfig.values();
    }
}
