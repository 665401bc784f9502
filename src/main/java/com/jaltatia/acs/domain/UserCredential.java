package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.util.Objects;

/**
 * A login credential of a user: the login name and the id of the provider that issued it.
 */
public class UserCredential implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;
    private long providerID;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getProviderID() {
        return providerID;
    }

    public void setProviderID(long providerID) {
        this.providerID = providerID;
    }

    /**
     * User replaces and removes credentials by equality, so equal login name and provider make
     * one credential.
     */
    @Override
    public int hashCode() {
        return Objects.hash(loginName, providerID);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserCredential)) {
            return false;
        }
        UserCredential other = (UserCredential) obj;
        return providerID == other.providerID && Objects.equals(loginName, other.loginName);
    }
}
