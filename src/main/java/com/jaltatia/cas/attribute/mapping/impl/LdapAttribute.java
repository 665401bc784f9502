package com.jaltatia.cas.attribute.mapping.impl;

/**
 * One attribute mapping of a directory: the program's attribute name (label, such as
 * "EmailAddress") and the directory attribute it is read from (value, such as "mail").
 */
public class LdapAttribute
{
    private final String attrLabel;
    private final String attrValue;
    private final boolean resultAttribute;
    private final String directoryId;

    /**
     * @param resultAttribute whether the attribute is returned in search results
     */
    public LdapAttribute(String attrLabel, String attrValue, boolean resultAttribute, String directoryId)
    {
        this.attrLabel = attrLabel;
        this.attrValue = attrValue;
        this.resultAttribute = resultAttribute;
        this.directoryId = directoryId;
    }

    public String getAttrLabel()
    {
        return attrLabel;
    }

    public String getAttrValue()
    {
        return attrValue;
    }

    public boolean isResultAttribute()
    {
        return resultAttribute;
    }

    public String getDirectoryId()
    {
        return directoryId;
    }

    @Override
    public String toString()
    {
        return "LdapAttribute [attrLabel=" + attrLabel + ", attrValue=" + attrValue + ", resultAttribute=" + resultAttribute
                + ", directoryId=" + directoryId + "]";
    }
}
