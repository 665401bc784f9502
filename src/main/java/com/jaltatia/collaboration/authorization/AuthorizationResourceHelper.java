package com.jaltatia.collaboration.authorization;

import com.jaltatia.collaboration.authorization.modules.ResourceModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Helper which validates a bearer token issued by the authorization service
 * and provides the client and user scopes stored in the token.
 * 
 */

public final class AuthorizationResourceHelper {
	/**
	 * The ResourceHelperProvider instance which provides the implementation
	 * of {@link #isValid(String)} and {@link #getAuthorizationData(String)}.
	 */
	private ResourceHelperProvider resourceHelperProvider;

	/**
	 * Instances come only from Builder.build(), so the provider is set before isValid or
	 * getAuthorizationData runs.
	 */
	private AuthorizationResourceHelper() {
	};

	/**
	 * Builder for {@link AuthorizationResourceHelper}.
	 * <p>
	 * The user need to initialise the trust store (the trust anchor for the token) 
	 * and a list of certificate aliases of authorization service endpoints in the 
	 * trust store.
	 * 
	 * @see AuthorizationResourceHelper
	 */
	public static class Builder {
		/**
		 * Each Builder holds one helper, so calling build() again returns that same instance.
		 */
		private final AuthorizationResourceHelper authorizationResourceHelper = new AuthorizationResourceHelper();

		/**
		 * Shared by both nested builders, so the trust store and the aliases land in one params
		 * object.
		 */
		private final ResourceParams clientParams = new ResourceParams();

		/**
		 * Steps run in the order trustStore, authorizationCertAlias, build; each returns the only
		 * type offering the next step.
		 */
		public AuthzCertAliasBuilder trustStore(KeyStore trustStore) {
			clientParams.setTrustStore(trustStore);
			return new AuthzCertAliasBuilder();
		}

		public final class AuthzCertAliasBuilder {

			private AuthzCertAliasBuilder() {
			}

			public ResourceHelperBuilder authorizationCertAlias(List<String> authorizationCertAliases) {
				clientParams.setAuthorizationCertAliases(authorizationCertAliases);
				return new ResourceHelperBuilder();
			}
		}

		public final class ResourceHelperBuilder {
			private ResourceHelperBuilder() {
			}

			public AuthorizationResourceHelper build() throws AuthorizationHelperException {
				// A null trust store or a null or empty alias list throws IllegalArgumentException
				// before any injector is built.
				validateNotNull(clientParams);			
				authorizationResourceHelper.initializeResourceHelperProvider(clientParams);
				return authorizationResourceHelper;
			};

			private void validateNotNull(ResourceParams clientParams) {
				Validate.notNull(clientParams.getTrustStore(), "Trust store cannot be null");
				Validate.notNull(clientParams.getAuthorizationCertAliases(),
						"Authorization cert aliases cannot be null");
				Validate.notEmpty(clientParams.getAuthorizationCertAliases(),
						"Authorization cert aliases cannot be empty");
			}
		}

	}

	/**
	 * Creates an injector with a {@link ResourceModule} built from the given
	 * parameters and obtains the <code>{@link ResourceHelperProvider}</code>
	 * from it, unless it was already created.
	 * 
	 * @throws AuthorizationHelperException
	 */
	private void initializeResourceHelperProvider(ResourceParams clientParams) throws AuthorizationHelperException {

		// Only the first build() creates an injector; later calls keep the existing provider.
		if (resourceHelperProvider == null) {
			Injector injector = null;
			try {
				// IOException and GeneralSecurityException from building the module surface as
				// AuthorizationHelperException.
				injector = Guice.createInjector(new Module[] { new ResourceModule(clientParams) });
			} catch (IOException | GeneralSecurityException e) {
				throw new AuthorizationHelperException("Caught exception while initializing helper: ", e);
			}			
			resourceHelperProvider = injector.getInstance(ResourceHelperProvider.class);
		}
	}

	/**
	 * This method is provided for checking if the bearer token sent by the
	 * client is valid
	 * <p>
	 * 
	 * @param bearerToken
	 *            The signed token
	 * @return true is the bearerToken is valid
	 * @throws AuthorizationHelperException
	 */
	public boolean isValid(String bearerToken) throws AuthorizationHelperException {
		return resourceHelperProvider.isValid(bearerToken);
	}

	/**
	 * This method is provided for retrieving the
	 * {@link AuthorizationData}.
	 * <p>
	 * 
	 * @param bearerToken
	 *            The signed token
	 * @return The AuthorizationData matching the provided
	 *         bearerToken
	 * @throws AuthorizationHelperException
	 */
	public AuthorizationData getAuthorizationData(String bearerToken) throws AuthorizationHelperException {
		return resourceHelperProvider.getAuthorizationData(bearerToken);

	}
}
