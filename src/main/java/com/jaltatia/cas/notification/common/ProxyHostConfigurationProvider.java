/*
 * Supplies notification frontend settings from a ProxyHostInfo and always uses the secure schemes
 * wss and https, so NotificationUtilities builds URLs pointing at the proxy instance.
 */
package com.jaltatia.cas.notification.common;

import com.jaltatia.cas.datastore.ConfigurationProvider;
import com.jaltatia.cas.session.provider.ProxyHostInfo;

/**
 * Configuration provider that returns frontend host and port of the proxy instance.
 */
public class ProxyHostConfigurationProvider implements ConfigurationProvider
{
    private final ProxyHostInfo proxyHostInfo;

    public ProxyHostConfigurationProvider(ProxyHostInfo proxyHostInfo)
    {
        this.proxyHostInfo = proxyHostInfo;
    }

    @Override
    public String getNotificationFrontendSchemeWebsocket()
    {
        return "wss";
    }

    @Override
    public String getNotificationFrontendSchemeHTTP()
    {
        return "https";
    }

    @Override
    public int getNotificationFrontendPort()
    {
        // Host and port are read from ProxyHostInfo on each call rather than cached.
        return proxyHostInfo.getPort();
    }

    @Override
    public String getNotificationFrontendHost()
    {
        return proxyHostInfo.getHost();
    }
}
