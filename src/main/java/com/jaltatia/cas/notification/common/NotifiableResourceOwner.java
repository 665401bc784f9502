/*
 * Base for objects tied to one NotifiableResource. It exposes that resource's application, service
 * and resource, and defines equality and hashing by the resource alone.
 */
package com.jaltatia.cas.notification.common;

import com.jaltatia.cas.common.CommonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Abstract class for owner of a {@link NotifiableResource}.
 */
public abstract class NotifiableResourceOwner
{
    private final NotifiableResource notifiableResource;

    protected NotifiableResourceOwner(NotifiableResource notifiableResource)
    {
        this.notifiableResource = notifiableResource;
    }

    /**
     * Hidden from Jackson, so the resource is serialized through the flat application, service and
     * resource getters below instead of as a nested object.
     */
    @JsonIgnore
    public NotifiableResource getNotifiableResource()
    {
        return notifiableResource;
    }

    @Override
    public int hashCode()
    {
        // The hash depends only on the resource, with null hashing as 0, which matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((notifiableResource == null) ? 0 : notifiableResource.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals an instance of
        // another class, even when both hold the same resource.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        NotifiableResourceOwner other = (NotifiableResourceOwner) obj;
        return CommonUtils.equalsOrBothNull(notifiableResource, other.notifiableResource);
    }

    /**
     * These getters delegate to the resource and, unlike equals and hashCode, need it to be
     * non-null.
     */
    public String getApplication()
    {
        return notifiableResource.getApplication();
    }

    public String getService()
    {
        return notifiableResource.getService();
    }

    public String getResource()
    {
        return notifiableResource.getResource();
    }

    @Override
    public String toString()
    {
        return "NotifiableResourceOwner [notifiableResource=" + notifiableResource + "]";
    }
}
