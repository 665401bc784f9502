/*
 * Wraps the array of configuration parameter values carried in the JSON property config_values.
 * Both the constructor and the getter copy the array, so neither the caller's array nor a returned
 * one can change the stored slots, though the elements themselves are shared.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.jaltatia.acs.datalayer.common.CfgParamValueDetails;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

/**
 * DTO holding configuration parameter values.
 */
public class CfgValues {

    private CfgParamValueDetails[] cfgParamValues;

    private static final String CFG_VALUES_NODE = "config_values";
    private static final String SEPARATOR = ": ";

    @JsonCreator
    public CfgValues(@JsonProperty(CFG_VALUES_NODE) final CfgParamValueDetails[] cfgParamValues) {
        if (cfgParamValues == null) {
            // Null is kept as null here; the getter and toString then show it differently.
            this.cfgParamValues = null;
        } else {
            this.cfgParamValues = new CfgParamValueDetails[cfgParamValues.length];
            System.arraycopy(cfgParamValues, 0, this.cfgParamValues, 0, cfgParamValues.length);
        }
    }

    @JsonProperty(CFG_VALUES_NODE)
    public CfgParamValueDetails[] getCfgParamValues() {
        if (cfgParamValues == null) {
            // An absent array is reported as empty, so JSON output carries an empty list instead
            // of null.
            return new CfgParamValueDetails[0];
        } else {
            final CfgParamValueDetails[] cpv = new CfgParamValueDetails[cfgParamValues.length];
            System.arraycopy(cfgParamValues, 0, cpv, 0, cfgParamValues.length);
            return cpv;
        }
    }

    @Override
    public String toString() {
        // Reads the field itself, so a null array prints as "CfgValues [config_values: null]".
        return "CfgValues [" + CFG_VALUES_NODE + SEPARATOR + Arrays.toString(cfgParamValues) + "]";
    }
}
