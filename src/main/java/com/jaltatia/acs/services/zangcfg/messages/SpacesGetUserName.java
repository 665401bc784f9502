/*
 * Jackson binding of the name object of a Spaces user; a first or last name missing from the JSON
 * stays null.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The name of a Spaces user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserName {

    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
