/*
 * Jackson binding of one entry of a Spaces user's emails array: the address and whether it is the
 * primary one.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An email address of a Spaces user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserEmail {

    @JsonProperty("email_id")
    private String emailId;
    /**
     * A missing primary property leaves false, the primitive default.
     */
    @JsonProperty("primary")
    private boolean primary;

    public String getEmailId() {
        return emailId;
    }

    public boolean isPrimary() {
        return primary;
    }
}
