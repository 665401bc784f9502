/*
 * Jackson-mapped wrapper around an array of DynamicConfigSetting under the JSON property
 * "settings"; a null array is left out of the output because of NON_NULL.
 */
package com.jaltatia.acs.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/** Defines a collection of {@link DynamicConfigSetting} attributes */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DynamicConfigSettings {

    private DynamicConfigSetting[] settings;
    

    @JsonProperty
    public DynamicConfigSetting[] getSettings() {
	return settings;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString() */
    @Override
    public String toString() {
	StringBuilder sbf = new StringBuilder();
	// Arrays.toString prints "null" for a null array and otherwise each element's own toString.
	return sbf.append("DynamicConfigSettings [").append("settings : ").append(Arrays.toString(settings))
		.append("]").toString();
    }
}
