/*
 * A mutable holder for five handle strings of one directory user: two e-mail addresses, two IM
 * handles and an SMGR login name. Every field stays null until its setter runs. The accessor names
 * keep their underscored forms, such as getEmailAddress_1.
 */
package com.jaltatia.cas.phonenumber.dao.common;

/**
 * The handles (addresses) of a directory user.
 */
public class LdapHandleDetails
{
    private String emailAddress;
    private String emailAddress1;
    private String imHandle;
    private String imHandle1;
    private String smgrLoginName;

    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }

    public String getEmailAddress_1() { return emailAddress1; }
    public void setEmailAddress_1(String emailAddress1) { this.emailAddress1 = emailAddress1; }

    public String getIMHandle() { return imHandle; }
    public void setIMHandle(String imHandle) { this.imHandle = imHandle; }

    public String getIMHandle_1() { return imHandle1; }
    public void setIMHandle_1(String imHandle1) { this.imHandle1 = imHandle1; }

    public String getSMGRLoginName() { return smgrLoginName; }
    public void setSMGRLoginName(String smgrLoginName) { this.smgrLoginName = smgrLoginName; }

    @Override
    public String toString()
    {
        // Prints all five handles, including the e-mail addresses; unset fields appear as "null".
        return "LdapHandleDetails [emailAddress=" + emailAddress + ", emailAddress_1=" + emailAddress1 + ", IMHandle=" + imHandle
                + ", IMHandle_1=" + imHandle1 + ", SMGRLoginName=" + smgrLoginName + "]";
    }
}
