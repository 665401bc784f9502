/*
 * Mutable holder of one conferencing profile. DrsDAOImpl creates one for each row the conference
 * query returns for a user and fills every field from the column of the same meaning, so a null
 * column leaves that field null.
 */
package com.jaltatia.cas.drs.common;

/**
 * Conferencing profile of a System Manager user: bridge number, event conference code, moderator PIN
 * and participant security code.
 */
public class ConferenceDetails {

    /**
     * Bridge number as read from the bridge column, kept as text.
     */
    private String bridge;
    private String eventConfCode;
    private String moderatorPin;
    private String securityCode;

    public String getBridge() {
        return bridge;
    }

    public void setBridge(String bridge) {
        this.bridge = bridge;
    }

    public String getEventConfCode() {
        return eventConfCode;
    }

    public void setEventConfCode(String eventConfCode) {
        this.eventConfCode = eventConfCode;
    }

    public String getModeratorPin() {
        return moderatorPin;
    }

    public void setModeratorPin(String moderatorPin) {
        this.moderatorPin = moderatorPin;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
