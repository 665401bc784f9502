/*
 * Checked exception the registry throws when it holds no registration for an application and
 * service pair.
 */
package com.jaltatia.cas.notification.registry;

public class ServiceUnregisteredException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ServiceUnregisteredException(String application, String service)
    {
        super("No registration found for service " + service + " on application " + application);
    }
}
