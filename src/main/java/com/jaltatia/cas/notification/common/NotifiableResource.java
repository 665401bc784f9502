/*
 * Immutable value naming a notifiable resource by its application, service and resource, any of
 * which may be null. Equality and hashing both use all three fields, so two instances built from
 * equal values compare equal and hash alike.
 */
package com.jaltatia.cas.notification.common;

import com.jaltatia.cas.common.CommonUtils;

/**
 * A resource that notifications can be subscribed to: an application, one of its services and the
 * resource within that service (for example the URI of a contact list).
 */
public class NotifiableResource
{
    private final String application;
    private final String service;
    private final String resource;

    public NotifiableResource(String application, String service, String resource)
    {
        this.application = application;
        this.service = service;
        this.resource = resource;
    }

    public String getApplication()
    {
        return application;
    }

    public String getService()
    {
        return service;
    }

    public String getResource()
    {
        return resource;
    }

    /**
     * The usual 31-multiplier scheme, with a null field counting as 0. For example, all three null
     * gives 31*(31*(31*1+0)+0)+0 = 29791.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((application == null) ? 0 : application.hashCode());
        result = prime * result + ((service == null) ? 0 : service.hashCode());
        result = prime * result + ((resource == null) ? 0 : resource.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // NotifiableResource, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        NotifiableResource other = (NotifiableResource) obj;
        // All three fields must match, the same three that hashCode combines.
        return CommonUtils.equalsOrBothNull(application, other.application)
            && CommonUtils.equalsOrBothNull(service, other.service)
            && CommonUtils.equalsOrBothNull(resource, other.resource);
    }

    @Override
    public String toString()
    {
        return "NotifiableResource [application=" + application + ", service=" + service + ", resource=" + resource + "]";
    }
}
