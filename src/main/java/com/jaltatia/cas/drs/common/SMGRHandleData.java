/*
 * One handle as Jackson builds it from the handlejson list. handleType, handleSubType and value go
 * through the annotated constructor and stay fixed, while credential, domainname and
 * fromDefaultCommProfile are filled through their setters when present. Unknown JSON properties
 * are skipped rather than failing the parse.
 */
package com.jaltatia.cas.drs.common;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One communication handle of a System Manager user (type, subtype and value, with its credential and
 * domain). A user's handles are stored as a JSON list in the handlejson column of aads_staging_data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMGRHandleData {

    private final String handleType;
    private final String handleSubType;
    private final String value;
    /**
     * Credential and domain name stay null when the JSON lacks them.
     */
    private String credential;
    private String domainname;
    /**
     * Stays false when the JSON has no such property.
     */
    private boolean fromDefaultCommProfile;

    /**
     * A property missing from the JSON arrives here as null, so any of the three fixed fields may
     * be null.
     */
    @JsonCreator
    public SMGRHandleData(@JsonProperty("handleType") String handleType, @JsonProperty("handleSubType") String handleSubType,
            @JsonProperty("value") String value) {
        this.handleType = handleType;
        this.handleSubType = handleSubType;
        this.value = value;
    }

    public String getHandleType() {
        return handleType;
    }

    public String getHandleSubType() {
        return handleSubType;
    }

    public String getValue() {
        return value;
    }

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public String getDomainname() {
        return domainname;
    }

    public void setDomainname(String domainname) {
        this.domainname = domainname;
    }

    public boolean isFromDefaultCommProfile() {
        return fromDefaultCommProfile;
    }

    public void setFromDefaultCommProfile(boolean fromDefaultCommProfile) {
        this.fromDefaultCommProfile = fromDefaultCommProfile;
    }

    @Override
    public String toString() {
        // Includes every field except the credential.
        return "SMGRHandleData [handleType=" + handleType + ", handleSubType=" + handleSubType + ", value=" + value
                + ", domainname=" + domainname + ", fromDefaultCommProfile=" + fromDefaultCommProfile + "]";
    }
}
