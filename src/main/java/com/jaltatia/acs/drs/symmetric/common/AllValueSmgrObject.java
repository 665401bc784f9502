/*
 * Immutable record of a value together with the login name and attribute name it belongs to. The
 * attribute name is lowercased with the JVM default locale in the constructor, so the getter
 * returns it in lowercase.
 */
package com.jaltatia.acs.drs.symmetric.common;

import java.util.Locale;

public class AllValueSmgrObject {
    private final String value;
    private final String loginName;
    private final String attributeName;

    public AllValueSmgrObject(String value, String loginName, String attributeName) {
        this.value = value;
        this.loginName = loginName;
        // a null attribute name is stored as an empty string
        this.attributeName = attributeName != null ? attributeName.toLowerCase(Locale.getDefault()) : "";
    }

    public String getValue() {
        return value;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getAttributeName() {
        return attributeName;
    }

}
