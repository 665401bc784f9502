package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;
import java.util.Set;

/**
 * Languages of a Spaces user, kept as JSON in acs.zang_licensed_user.languages.
 */
public class SpacesLanguageData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Set<String> languages;

    public Set<String> getLanguages() {
        return languages;
    }

    public void setLanguages(Set<String> languages) {
        this.languages = languages;
    }

}
