/*
 * An immutable holder for a user's source id and three names, each set only by the constructor and
 * kept as given, nulls included. toString prints all four.
 */
package com.jaltatia.cas.phonenumber.dao.common;

/**
 * The names of a directory user, found by its DN.
 */
public class UserNameData
{
    private final String sourceId;
    private final String displayName;
    private final String firstName;
    private final String lastName;

    public UserNameData(String sourceId, String displayName, String firstName, String lastName)
    {
        this.sourceId = sourceId;
        this.displayName = displayName;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getSourceId() { return sourceId; }

    public String getDisplayName() { return displayName; }

    public String getFirstName() { return firstName; }

    public String getLastName() { return lastName; }

    @Override
    public String toString()
    {
        return "UserNameData [sourceId=" + sourceId + ", displayName=" + displayName + ", firstName=" + firstName + ", lastName="
                + lastName + "]";
    }
}
