package com.jaltatia.cas.phonenumber.dao.common;

/**
 * A phone number of a user with its kind (the attribute label it comes from, e.g. "BusinessPhone").
 */
public class PhoneNumberType
{
    private String type;
    private String phoneNumber;

    public PhoneNumberType()
    {
    }

    public PhoneNumberType(String type, String phoneNumber)
    {
        this.type = type;
        this.phoneNumber = phoneNumber;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    @Override
    public String toString()
    {
        return "PhoneNumberType [type=" + type + ", phoneNumber=" + phoneNumber + "]";
    }
}
