package com.jaltatia.cas.directory.common;

import java.util.Map;

/**
 * A user found in a directory: its DN and the first value of each returned attribute, by
 * directory attribute name.
 */
public class LdapUserData
{
    private final String dn;
    private final Map<String, String> attributes;

    public LdapUserData(String dn, Map<String, String> attributes)
    {
        this.dn = dn;
        this.attributes = attributes;
    }

    public String getDn()
    {
        return dn;
    }

    public Map<String, String> getAttributes()
    {
        return attributes;
    }

    @Override
    public String toString()
    {
        return "LdapUserData [dn=" + dn + ", attributes=" + attributes + "]";
    }
}
