package com.jaltatia.aads.oamp.client.requests;

/**
 * It gives the facility to create objects which
 * can make asynchronous calls to the ACS server
 */
public interface AcsRequestFactory {

	/**
	 * Callers get shared RPC proxies through this instead of calling GWT.create themselves.
	 */
	ZangConfigurationServiceAsync getZangConfigurationService();

	LoadBalanceServiceAsync getLoadBalanceService();
}
