package com.jaltatia.cas.notification.stores;

import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Collection;
import java.util.List;

/**
 * Provides methods for interacting with the service registration data store.
 */
public interface ServiceRegistration
{
	/**
	 * Register a list of services to be available at a particular notification server.
	 * @param services The list of services that the server supports.
	 * @param serverUUID The service's server UUID.
	 * @param serverURI The services's server URI.
	 * @param timeToLive The time to live of the services, in seconds.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	void registerServices(Collection<? extends ServiceDefinition> services, String serverUUID,
		String serverURI, int timeToLive) throws CommonDataStoreException;
	
	/**
	 * Gets the service definitions for the given application/service combination.
	 * @param application The application.
	 * @param service The service.
	 * @return The list of service definitions.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	List<ServiceLocation> getServiceDefinitions(String application, String service) throws CommonDataStoreException;
	
	/**
	 * Gets the service definitions for all services that have a valid registration.
	 * @return The list of service definitions.
	 * @throws CommonDataStoreException If a data store exception occurs.
	 */
	Collection<ServiceLocation> getAllServiceDefinitions() throws CommonDataStoreException;
}
