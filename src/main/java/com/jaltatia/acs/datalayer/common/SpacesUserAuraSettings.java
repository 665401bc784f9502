/*
 * Bundles the ids, the email, a settings object and a hash for one user. All are fixed at
 * construction and exposed only through getters.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * The Aura settings last sent for a Spaces user (acs.spaces_user_aurasettings_main).
 */
public class SpacesUserAuraSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyID;
    private String spacesUserID;
    private String emailAddress;
    /**
     * The settings object is held by reference, so changes made to it through getSettings show in
     * this record.
     */
    private SpacesUserSettings settings;
    /**
     * The hash is stored as given. Nothing here computes it or checks it against the settings.
     */
    private String hash;

    public SpacesUserAuraSettings(String companyID, String spacesUserID, String emailAddress, SpacesUserSettings settings, String hash) {
        this.companyID = companyID;
        this.spacesUserID = spacesUserID;
        this.emailAddress = emailAddress;
        this.settings = settings;
        this.hash = hash;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getSpacesUserID() {
        return spacesUserID;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public SpacesUserSettings getSettings() {
        return settings;
    }

    public String getHash() {
        return hash;
    }

}
