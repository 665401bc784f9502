/*
 * Immutable value pairing a directory group's display name with its DN. Equality and hashing use
 * both fields, so two groups with the same name but different DNs stay distinct in sets and maps.
 */
package com.jaltatia.cas.directory.common;

import java.util.Objects;

/**
 * A group found in a directory: its name and DN.
 */
public class LdapGroupData
{
    private final String name;
    private final String distinguishedName;

    public LdapGroupData(String name, String distinguishedName)
    {
        this.name = name;
        this.distinguishedName = distinguishedName;
    }

    public String getName()
    {
        return name;
    }

    public String getDistinguishedName()
    {
        return distinguishedName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof LdapGroupData))
        {
            return false;
        }
        LdapGroupData other = (LdapGroupData) obj;
        // Objects.equals lets either field be null; two instances with both fields null are equal.
        return Objects.equals(name, other.name) && Objects.equals(distinguishedName, other.distinguishedName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(name, distinguishedName);
    }

    @Override
    public String toString()
    {
        return "LdapGroupData [name=" + name + ", distinguishedName=" + distinguishedName + "]";
    }
}
