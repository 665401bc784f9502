package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A language chosen for the users of an auto-assigned LDAP group, stored as JSON with the group.
 * Its two values are the ones of acs.zang_languages.
 */
public class SpacesAutoAssignLanguage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String language;
    private String languageCode;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

}
