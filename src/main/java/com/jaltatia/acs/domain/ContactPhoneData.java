/*
 * Carries one phone number of a contact as a JAXB-bound bean whose fields map to XML elements
 * under a ContactPhones root, with subType also bound through field access. Flags such as primary
 * and speed dial are kept as strings, so the default constructor leaves them at "false" and type
 * at "work". Equality and hashing ignore case: equals compares seven fields with equalsIgnoreCase,
 * and hashCode folds five of them through the same per-character case mapping, so any two equal
 * objects get the same hash.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * ContactPhoneData class represents a phone number of a contact
 *
 */
@XmlRootElement(name = "ContactPhones")
@XmlAccessorType(XmlAccessType.FIELD)
public class ContactPhoneData implements Serializable {

    private static final long serialVersionUID = -4609661997370994942L;

    @XmlElement(name = "PhoneNumber")
    private String phoneNumber;

    @XmlElement(name = "Label_1")
    private String label1;

    @XmlElement(name = "Label_2")
    private String label2;

    /**
     * Category starts as an empty string rather than null, and the three fields below start at
     * fixed strings, so a bean built by the default constructor, or by JAXB from XML that lacks
     * these elements, keeps these values.
     */
    @XmlElement(name = "Category")
    private String category = "";

    @XmlElement(name = "Type")
    private String type = "work";

    @XmlElement(name = "SpeedDialEnable")
    private String speedDialEnable = "false";

    @XmlElement(name = "IsPrimary")
    private String isPrimary = "false";

    /**
     * Has no XmlElement annotation, yet with FIELD access JAXB still binds it under its field
     * name; it takes no part in equals or hashCode.
     */
    private String subType;

    public ContactPhoneData() {

    }

    /**
     * Sets only number and type; the other fields keep their initial values, so isPrimary and
     * speedDialEnable stay "false".
     */
    public ContactPhoneData(String phoneNumber, String type) {
        this.phoneNumber = phoneNumber;
        this.type = type;
    }

    /**
     * @return the isPrimary
     */
    public String getIsPrimary() {
        return isPrimary;
    }

    /**
     * @param isPrimary
     *            the isPrimary to set
     */
    public void setIsPrimary(String isPrimary) {
        this.isPrimary = isPrimary;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber
     *            the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the label1
     */
    public String getLabel1() {
        return label1;
    }

    /**
     * @param label1
     *            the label1 to set
     */
    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    /**
     * @return the label2
     */
    public String getLabel2() {
        return label2;
    }

    /**
     * @param label2
     *            the label2 to set
     */
    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    /**
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * @param category
     *            the category to set
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the speedDialEnable
     */
    public String getSpeedDialEnable() {
        return speedDialEnable;
    }

    /**
     * @param speedDialEnable
     *            the speedDialEnable to set
     */
    public void setSpeedDialEnable(String speedDialEnable) {
        this.speedDialEnable = speedDialEnable;
    }

    /**
     * @return the subType
     */
    public String getSubType() {
        return subType;
    }

    /**
     * @param subType
     *            the subType to set
     */
    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Leaves out label1, label2 and subType. The hashCode contract still holds because equals
     * decides every mismatch, so objects that differ only by label share a hash and merely
     * collide.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + caseInsensitiveHash(phoneNumber);
        result = prime * result + caseInsensitiveHash(category);
        result = prime * result + caseInsensitiveHash(type);
        result = prime * result + caseInsensitiveHash(speedDialEnable);
        result = prime * result + caseInsensitiveHash(isPrimary);
        return result;
    }

    /**
     * Hashes a string like String.hashCode, but over case-folded characters, and returns 0 for
     * null. Example: "Ab" and "aB" both fold to 'a' (97) then 'b' (98), giving 31*97+98 = 3105, so
     * the two hash alike, as equalsIgnoreCase requires.
     */
    private static int caseInsensitiveHash(String s) {
        if (s == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            // Upper-casing then lower-casing each char mirrors the per-character test that
            // equalsIgnoreCase applies, so characters it treats as equal also fold to one value.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain ContactPhoneData.
        if ((null == o) || (o.getClass() != this.getClass())) {
            return false;
        }
        ContactPhoneData ob = (ContactPhoneData) o;
        // Each check below passes when both values are null or match ignoring case, and fails when
        // exactly one side is null.
        if (null != this.getIsPrimary() ? !this.getIsPrimary().equalsIgnoreCase(ob.getIsPrimary())
                : ob.getIsPrimary() != null) {
            return false;
        }

        if (null != this.getPhoneNumber() ? !this.getPhoneNumber().equalsIgnoreCase(ob.getPhoneNumber())
                : ob.getPhoneNumber() != null) {
            return false;
        }

        if (null != this.getLabel1() ? !this.getLabel1().equalsIgnoreCase(ob.getLabel1()) : ob.getLabel1() != null) {
            return false;
        }

        if (null != this.getLabel2() ? !this.getLabel2().equalsIgnoreCase(ob.getLabel2()) : ob.getLabel2() != null) {
            return false;
        }

        if (null != this.getCategory() ? !this.getCategory().equalsIgnoreCase(ob.getCategory()) : ob.getCategory() != null) {
            return false;
        }

        if (null != this.getType() ? !this.getType().equalsIgnoreCase(ob.getType()) : ob.getType() != null) {
            return false;
        }

        if (null != this.getSpeedDialEnable() ? !this.getSpeedDialEnable().equalsIgnoreCase(ob.getSpeedDialEnable()) : ob.getSpeedDialEnable() != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "ContactPhoneData [phoneNumber=" + phoneNumber + ", label1=" + label1 + ", label2=" + label2 + ", category=" + category + ", type=" + type
                + ", speedDialEnable=" + speedDialEnable + ", isPrimary=" + isPrimary + ", subType=" + subType + "]";
    }

}
