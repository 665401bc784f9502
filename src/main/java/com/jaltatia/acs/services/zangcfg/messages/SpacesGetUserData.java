/*
 * Jackson binding of one user as the Spaces cloud returns it. Unknown JSON properties are ignored,
 * and each field takes the snake_case property named in its annotation.
 */
package com.jaltatia.acs.services.zangcfg.messages;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the Spaces cloud returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpacesGetUserData {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("company_id")
    private String companyId;
    /**
     * A nested object; it stays null when the JSON has no name.
     */
    @JsonProperty("name")
    private SpacesGetUserName nameDetails;
    @JsonProperty("emails")
    private List<SpacesGetUserEmail> emails = new ArrayList<>();
    @JsonProperty("phone_numbers")
    private List<SpacesGetUserPhoneNumber> phoneNumbers = new ArrayList<>();
    @JsonProperty("languages")
    private List<SpacesGetUserLanguage> languages = new ArrayList<>();
    @JsonProperty("timezone")
    private String timeZone;
    @JsonProperty("licenses")
    private List<SpacesGetUserLicense> licenses = new ArrayList<>();

    /**
     * The id that sync() collects to decide which stored licensed users to keep.
     */
    public String getUserId() {
        return userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public SpacesGetUserName getNameDetails() {
        return nameDetails;
    }

    public List<SpacesGetUserEmail> getEmails() {
        return emails;
    }

    public List<SpacesGetUserPhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public List<SpacesGetUserLanguage> getLanguages() {
        return languages;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public List<SpacesGetUserLicense> getLicenses() {
        return licenses;
    }
}
