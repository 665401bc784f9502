/*
 * Pairs a SIP handle with a map of configuration names to values. Jackson reads both from the
 * sipHandle and configurations nodes. The map is kept and returned as given.
 */
package com.jaltatia.acs.datalayer.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class SIPUserConfig {


    @JsonCreator
    public SIPUserConfig(@JsonProperty("sipHandle")String sipHandle,@JsonProperty("configurations") Map<String, String> configurations) {
        this.sipHandle = sipHandle;
        this.configurations = configurations;
    }

    /**
     * Sets only the handle and leaves configurations null.
     */
    @JsonCreator
    public SIPUserConfig(String sipHandle) {
        this.sipHandle = sipHandle;
    }

    private String sipHandle;
    /**
     * A null map is left out when the object is written as JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Map<String, String> configurations;

    public String getSipHandle() {
        return sipHandle;
    }

    public void setSipHandle(String sipHandle) {
        this.sipHandle = sipHandle;
    }

    public Map<String, String> getConfigurations() {
        return configurations;
    }

    public void setConfigurations(Map<String, String> configurations) {
        this.configurations = configurations;
    }

    @Override
    public String toString() {
        return "SIPUserConfig{" +
                "sipHandle='" + sipHandle + '\'' +
                ", configurations=" + configurations +
                '}';
    }
}
