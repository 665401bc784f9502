/*
 * Mutable holder of one System Manager user. DrsDAOImpl's readSmgrData fills the names, language,
 * gateway, handles and phones from the first staging row of a login, and only
 * retrieveSMGRDataWithConferenceDetails adds conference entries. The list getters hand out the
 * held list itself, so adding to it changes this object; that is how conference details are
 * attached.
 */
package com.jaltatia.cas.drs.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One System Manager user as read from aads_staging_data: names, language, presence server, and the
 * handles, phone numbers and conferencing profiles of the user.
 */
public class SMGRDataObject {

    private String smgrLoginName;
    private String firstName;
    private String lastName;
    /**
     * ASCII spellings of the names, read from the givennameascii and surnameascii columns.
     */
    private String firstNameASCII;
    private String lastNameASCII;
    private String displayName;
    private String preferredLanguage;
    /**
     * Filled from the esmsrvrname column.
     */
    private String imGateway;
    /**
     * All three lists start empty, so an object that never gets a handle, phone or conference row
     * can still be iterated without a null check; a setter can still replace a list with null.
     */
    private List<SMGRHandleData> handleData = new ArrayList<>();
    private List<SmgrPhoneNumbersObject> phoneNumberList = new ArrayList<>();
    private List<ConferenceDetails> conferenceDetails = new ArrayList<>();

    public String getSmgrLoginName() {
        return smgrLoginName;
    }

    public void setSmgrLoginName(String smgrLoginName) {
        this.smgrLoginName = smgrLoginName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstNameASCII() {
        return firstNameASCII;
    }

    public void setFirstNameASCII(String firstNameASCII) {
        this.firstNameASCII = firstNameASCII;
    }

    public String getLastNameASCII() {
        return lastNameASCII;
    }

    public void setLastNameASCII(String lastNameASCII) {
        this.lastNameASCII = lastNameASCII;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public String getImGateway() {
        return imGateway;
    }

    public void setImGateway(String imGateway) {
        this.imGateway = imGateway;
    }

    public List<SMGRHandleData> getHandleData() {
        return handleData;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list show
     * here.
     */
    public void setHandleData(List<SMGRHandleData> handleData) {
        this.handleData = handleData;
    }

    public List<SmgrPhoneNumbersObject> getPhoneNumberList() {
        return phoneNumberList;
    }

    public void setPhoneNumberList(List<SmgrPhoneNumbersObject> phoneNumberList) {
        this.phoneNumberList = phoneNumberList;
    }

    public List<ConferenceDetails> getConferenceDetails() {
        return conferenceDetails;
    }

    public void setConferenceDetails(List<ConferenceDetails> conferenceDetails) {
        this.conferenceDetails = conferenceDetails;
    }

    @Override
    public String toString() {
        // Prints only the login name, display name and handles, leaving out the names, language,
        // phone list and conference list.
        return "SMGRDataObject [smgrLoginName=" + smgrLoginName + ", displayName=" + displayName + ", handleData=" + handleData + "]";
    }
}
