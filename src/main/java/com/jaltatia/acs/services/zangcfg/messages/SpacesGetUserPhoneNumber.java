/*
 * Jackson binding of one entry of a Spaces user's phone_numbers array: its type, the number and
 * whether it is the primary one.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A phone number of a Spaces user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserPhoneNumber {

    /**
     * Bound from the JSON property type and kept as free text.
     */
    @JsonProperty("type")
    private String phoneNumberType;
    @JsonProperty("phone_number")
    private String phoneNumber;
    /**
     * False when the property is absent.
     */
    @JsonProperty("primary")
    private boolean primary;

    public String getPhoneNumberType() {
        return phoneNumberType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isPrimary() {
        return primary;
    }
}
