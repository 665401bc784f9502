package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Immutable name/value pair of a service default or iView parameter. Jackson builds it through
 * the annotated constructor.
 */
public class AutoCfgParameter {
    private final String name;
    private final String value;

    @JsonCreator
    public AutoCfgParameter(@JsonProperty("name") final String name, @JsonProperty("value") final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AutoCfgParameter [name: " + name + " value: " + value + "]";
    }
}
