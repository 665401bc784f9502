package com.jaltatia.cas.common.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The Jackson mapper of the CAS services: JSON with properties this side does not know is read
 * without failing, so stored or sent JSON from another version still maps.
 */
public class CasObjectMapper extends ObjectMapper {

    private static final long serialVersionUID = 1L;

    public CasObjectMapper() {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
