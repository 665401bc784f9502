package com.jaltatia.acs.services.contacts.common;


import java.io.Serializable;

/**
 * One search criterion of a contact search: the attribute searched (for example FirstName,
 * PhoneNumber or ALL) and the value searched for.
 */
public class Criteria implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attributeName;
    private String attributeValue;

    public Criteria(String attributeName, String attributeValue) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    @Override
    public String toString() {
        return "Criteria [attributeName=" + attributeName + ", attributeValue=" + attributeValue + "]";
    }
}
