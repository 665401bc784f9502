package com.jaltatia.cas.usersync;

import com.jaltatia.cas.common.DirectoryDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One synchronized directory user: its DN, the directory it comes from, the application user id
 * it is registered under, and its attribute values. Attribute names are matched without regard to
 * case, as LDAP does. A new object is active.
 */
public class UserSyncDataObject extends DirectoryDataObject
{
    private final String dn;
    private String appUid;
    private String sourceDirId;
    private String baseCtxDn;
    private long lastUpdated;
    private boolean active = true;
    private final Map<String, List<String>> attributes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public UserSyncDataObject(String dn)
    {
        this.dn = dn;
    }

    public String getDn()
    {
        return dn;
    }

    public String getAppUid()
    {
        return appUid;
    }

    public void setAppUid(String appUid)
    {
        this.appUid = appUid;
    }

    public String getSourceDirId()
    {
        return sourceDirId;
    }

    public void setSourceDirId(String sourceDirId)
    {
        this.sourceDirId = sourceDirId;
    }

    public String getBaseCtxDn()
    {
        return baseCtxDn;
    }

    public void setBaseCtxDn(String baseCtxDn)
    {
        this.baseCtxDn = baseCtxDn;
    }

    public long getLastUpdated()
    {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * The attribute map itself; changes to it change this object.
     */
    public Map<String, List<String>> getAttributes()
    {
        return attributes;
    }

    /**
     * Returns the values of the attribute, or null when there are none.
     */
    public List<String> getAttribute(String name)
    {
        return name == null ? null : attributes.get(name);
    }

    public void setAttribute(String name, List<String> values)
    {
        attributes.put(name, values);
    }

    /**
     * Compares the text attributes of both users. Binary values (photos) are left out, as they are
     * never stored with a synchronized user.
     */
    public boolean hasSameAttributes(UserSyncDataObject other)
    {
        return other != null && textAttributes(this).equals(textAttributes(other));
    }

    private static Map<String, List<String>> textAttributes(UserSyncDataObject user)
    {
        Map<String, List<String>> text = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> entry : user.attributes.entrySet())
        {
            List<String> values = new ArrayList<>();
            boolean binary = false;
            if (entry.getValue() != null)
            {
                for (Object value : entry.getValue())
                {
                    if (value instanceof byte[])
                    {
                        binary = true;
                        break;
                    }
                    values.add(String.valueOf(value));
                }
            }
            if (!binary && !values.isEmpty())
            {
                text.put(entry.getKey(), values);
            }
        }
        return text;
    }

    @Override
    public String toString()
    {
        return "UserSyncDataObject [dn=" + dn + ", appUid=" + appUid + ", sourceDirId=" + sourceDirId + ", lastUpdated="
                + lastUpdated + ", active=" + active + ", attributes=" + attributes.keySet() + "]";
    }
}
