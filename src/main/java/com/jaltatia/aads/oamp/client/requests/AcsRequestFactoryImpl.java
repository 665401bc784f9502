package com.jaltatia.aads.oamp.client.requests;

import com.google.gwt.core.client.GWT;

/**
 * Implementation class for the AcsRequestFactory
 * interface
 */
public final class AcsRequestFactoryImpl implements AcsRequestFactory {
	/**
	 * GWT.create builds each RPC proxy once per factory, and the factory is a singleton, so every
	 * caller shares these two proxies.
	 */
	private final LoadBalanceServiceAsync loadBalanceService = GWT.create(LoadBalanceService.class);
	private final ZangConfigurationServiceAsync zangConfigurationService = GWT.create(ZangConfigurationService.class);

    private AcsRequestFactoryImpl() {}

//	It creates the singleton class instance by laziness for multi-threading
    private static final class DefaultServiceFactory {
        /**
         * Built on the first getFactory call, when the holder class is first loaded.
         */
        private static final AcsRequestFactoryImpl DEFAULT_FACTORY = new AcsRequestFactoryImpl();
    }

	public static AcsRequestFactoryImpl getFactory() {
        //It returns the instance of the AcsRequestFactory
		return DefaultServiceFactory.DEFAULT_FACTORY;
	}

	//Method to get LoadBalancer service implementation object
	@Override
	public LoadBalanceServiceAsync getLoadBalanceService() {
		return loadBalanceService;
	}

	//Method to get ZangConfiguration service implementation object
	@Override
	public ZangConfigurationServiceAsync getZangConfigurationService() {
		return zangConfigurationService;
	}

}
