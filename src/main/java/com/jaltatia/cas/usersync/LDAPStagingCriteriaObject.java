/*
 * Immutable pair of a directory attribute name and one of its values that can serve as a hash map
 * key, because equals and hashCode read the same two fields.
 */
package com.jaltatia.cas.usersync;

import java.util.Objects;

/**
 * Key of an entry in the LDAP search cache: a directory attribute name and one of its values.
 */
public class LDAPStagingCriteriaObject
{
    private final String attributeName;
    private final String attributeValue;

    public LDAPStagingCriteriaObject(String attributeName, String attributeValue)
    {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public String getAttributeValue()
    {
        return attributeValue;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof LDAPStagingCriteriaObject))
        {
            return false;
        }
        LDAPStagingCriteriaObject other = (LDAPStagingCriteriaObject) obj;
        // Either field may be null; Objects.equals treats two nulls as equal, and the match is
        // case sensitive, so cn/Alice and CN/Alice are different keys.
        return Objects.equals(attributeName, other.attributeName) && Objects.equals(attributeValue, other.attributeValue);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal keys land in the same bucket.
        return Objects.hash(attributeName, attributeValue);
    }

    @Override
    public String toString()
    {
        return "LDAPStagingCriteriaObject [attributeName=" + attributeName + ", attributeValue=" + attributeValue + "]";
    }
}
