package com.jaltatia.acs.common;

/**
 * Provides the name, category and version of a generic configuration property.
 */
public interface GenericConfigurationProperty {
    String getName();    
    String getCategory();
    int    getVersion();    
}
