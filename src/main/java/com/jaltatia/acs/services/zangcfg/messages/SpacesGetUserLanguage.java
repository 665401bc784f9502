/*
 * Jackson binding of one entry of a Spaces user's languages array; it keeps only language_code and
 * ignores the other properties.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A language of a Spaces user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserLanguage {

    @JsonProperty("language_code")
    private String languageCode;

    public String getLanguageCode() {
        return languageCode;
    }
}
