/*
 * Guice module that binds ResourceHelperProvider to ResourceHelperProviderImpl and provides the
 * trust store and authorization certificate aliases taken from the ResourceParams given at
 * construction. The constructor also initializes a SunX509 TrustManagerFactory from that trust
 * store.
 */
package com.jaltatia.collaboration.authorization.modules;

import com.jaltatia.collaboration.authorization.ResourceHelperProvider;
import com.jaltatia.collaboration.authorization.ResourceParams;
import com.jaltatia.collaboration.authorization.impl.ResourceHelperProviderImpl;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;

public class ResourceModule extends AbstractModule {
	private TrustManagerFactory trustManagerFactoryInstance;
	private ResourceParams clientParams;
	
	public ResourceModule(ResourceParams clientParams) throws IOException, GeneralSecurityException {
		this.clientParams = clientParams;
		// Must run after clientParams is assigned, because initTrustManager reads the trust store
		// from it.
		initTrustManager();
	}

	private void initTrustManager() throws IOException, GeneralSecurityException {
		trustManagerFactoryInstance = TrustManagerFactory.getInstance("SunX509");
	    // An unusable or missing algorithm makes the constructor throw GeneralSecurityException,
	    // so no module is created.
	    trustManagerFactoryInstance.init(clientParams.getTrustStore());	
	}
	
	@Override
	protected void configure() {
		bind(ResourceHelperProvider.class).to(ResourceHelperProviderImpl.class);
	}
	
    @Provides
    KeyStore provideTrustStore() {
    	// Unqualified binding, so it serves every injection of a plain KeyStore.
    	return clientParams.getTrustStore();
    }

    @Provides
    List<String> providesListOfCertAliases() {
    	return clientParams.getAuthorizationCertAliases();
    }
}
