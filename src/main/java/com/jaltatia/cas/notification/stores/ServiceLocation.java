/*
 * Adds to a ServiceDefinition the server UUID and URI where that service is reached;
 * ServiceRegistrationStore builds these from service_registration rows.
 */
package com.jaltatia.cas.notification.stores;

import java.util.Collection;

/**
 * Represents a single location for a service.
 */
public class ServiceLocation extends ServiceDefinition
{
	private final String serverUUID;
	private final String serverURI;
	public ServiceLocation(String application, String service, String version, Collection<String> capabilities,
		String serverUUID, String serverURI)
	{
		super(application, service, version, capabilities);
		
		this.serverUUID = serverUUID;
		this.serverURI = serverURI;
	}
	
	public String getServerUUID()
	{
		return serverUUID;
	}

	public String getServerURI()
	{
		return serverURI;
	}

	@Override
	public String toString()
	{
		// Inherited values are read through getters because the parent's fields are private.
		return "ServiceLocation [application=" + getApplication() + ", service=" + getService() + ", version=" + getVersion() + ", capabilities="
				+ getCapabilities() + ", serverUUID=" + serverUUID + ", serverURI=" + serverURI + "]";
	}
}
