/*
 * Holds four conference values for a contact (bridge, security code, moderator PIN and event
 * conference code) as mutable strings, each with a plain getter and setter and no checks, so any
 * of them may be null.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

/**
 * ConferenceDetails class represents the conference details of a contact.
 * 
 */
public class ConferenceDetails implements Serializable {

    /**
     * Fixes the version of the serialized form, so instances written by Java serialization can be
     * read back while the class keeps this value.
     */
    private static final long serialVersionUID = 6122519216755395967L;
    private String bridge;
    private String securityCode;
    private String moderatorPin;
    private String eventConfCode;

    public String getBridge() {
        return bridge;
    }

    public void setBridge(String bridge) {
        this.bridge = bridge;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getModeratorPin() {
        return moderatorPin;
    }

    public void setModeratorPin(String moderatorPin) {
        this.moderatorPin = moderatorPin;
    }

    public String getEventConfCode() {
        return eventConfCode;
    }

    public void setEventConfCode(String eventConfCode) {
        this.eventConfCode = eventConfCode;
    }

}
