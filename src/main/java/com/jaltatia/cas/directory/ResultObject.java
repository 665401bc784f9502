package com.jaltatia.cas.directory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One entry found in a directory: its DN and the values of the attributes that were returned.
 * Attribute names are matched without regard to case, as LDAP does. Values are Strings, except
 * for binary attributes (photos), which hold byte[]. A null name has no values.
 */
public class ResultObject
{
    private final String dn;
    private final Map<String, List<Object>> attributes = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));

    public ResultObject(String dn)
    {
        this.dn = dn;
    }

    public String getDn()
    {
        return dn;
    }

    public void addAttributeValue(String attributeName, Object value)
    {
        attributes.computeIfAbsent(attributeName, k -> new ArrayList<>()).add(value);
    }

    public Set<String> getAttributeKeys()
    {
        return Collections.unmodifiableSet(attributes.keySet());
    }

    /**
     * Returns the values of the attribute, or null when the entry has none. The list may hold
     * byte[] values for binary attributes.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public List<String> getAttributeValues(String attributeName)
    {
        return (List) attributes.get(attributeName);
    }

    /**
     * Returns the value at the given position, or null when there is none.
     */
    public Object getAttributeValueAtIndex(String attributeName, int index)
    {
        List<Object> values = attributes.get(attributeName);
        return values == null || index < 0 || index >= values.size() ? null : values.get(index);
    }

    @Override
    public String toString()
    {
        return "ResultObject [dn=" + dn + ", attributes=" + attributes.keySet() + "]";
    }
}
