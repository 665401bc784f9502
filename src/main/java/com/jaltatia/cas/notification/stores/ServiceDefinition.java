package com.jaltatia.cas.notification.stores;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class is used to represent a service, and serves as a base for the
 * {@link ServiceLocation} class.
 */
public class ServiceDefinition
{
	private final String application;
	private final String service;
	private final String version;
	private final Set<String> capabilities;
	/**
	 * Capability names are plain strings. ServiceRegistrationStore stores a service's whole set in
	 * one text column.
	 */
	public static final String CAPABILITY_SUBSCRIBE = "subscribe";
	public static final String CAPABILITY_UNSUBSCRIBE  = "unsubscribe";
	public static final String CAPABILITY_GET_STATE = "getState";
	public static final String CAPABILITY_NOTIFY = "notify";
	/**
	 * @param application The application that the service pertains to.
	 * @param service The service that the service pertains to.
	 * @param version The version of that service.
	 * @param capabilities The capabilities of that service, such as
	 * {@link ServiceDefinition#CAPABILITY_SUBSCRIBE} and {@link ServiceDefinition#CAPABILITY_UNSUBSCRIBE}.
	 */
	public ServiceDefinition(String application, String service, String version,
			Collection<String> capabilities)
	{
		super();
		this.application = application;
		this.service = service;
		this.version = version;
		// The collection is copied into a new set, so later caller changes do not show through and
		// duplicates collapse. The getter hands out only this unmodifiable view. A null collection
		// throws NullPointerException.
		this.capabilities = Collections.unmodifiableSet(new HashSet<>(capabilities));
	}
	
	public String getApplication()
	{
		return application;
	}

	public String getService()
	{
		return service;
	}

	public String getVersion()
	{
		return version;
	}

	public Set<String> getCapabilities()
	{
		return capabilities;
	}
}
