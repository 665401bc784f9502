/*
 * Validates a signed JWT bearer token against RSA public keys from a trust store and turns its
 * scope claims into authorization data. isValid parses the token and requires a non-empty issuer.
 * It then tries the configured certificate aliases in list order until one key verifies the
 * signature while the current time is before the expiration claim. getAuthorizationData calls
 * isValid first, then parses the token again to read the client scope, user scope and subject
 * claims. Parsing, key store and signing-library failures are wrapped in
 * AuthorizationHelperException.
 */
package com.jaltatia.collaboration.authorization.impl;

import com.jaltatia.collaboration.authorization.AuthorizationData;
import com.jaltatia.collaboration.authorization.AuthorizationHelperException;
import com.jaltatia.collaboration.authorization.AuthorizationScope;
import com.jaltatia.collaboration.authorization.ResourceHelperProvider;
import com.jaltatia.collaboration.authorization.util.JsonUtil;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.common.base.Strings;
import com.google.inject.Inject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jwt.SignedJWT;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResourceHelperProviderImpl implements ResourceHelperProvider {

	private KeyStore resourceTrustStore;
	private List<String> authzCertAliasList;
	private static final Logger logger = LoggerFactory.getLogger(ResourceHelperProviderImpl.class);

	/**
	 * Guice supplies both values from the resource module; they are stored as given and read on
	 * every validation.
	 */
	@Inject
	public ResourceHelperProviderImpl(KeyStore resourceTrustStore, List<String> authzCertAliasList) {
		this.resourceTrustStore = resourceTrustStore;
		this.authzCertAliasList = authzCertAliasList;
	}

	@Override
	public boolean isValid(String bearerToken) throws AuthorizationHelperException {
		try {
			return parseAndVerify(bearerToken);
		} catch (ParseException | JOSEException | IOException | KeyStoreException e) {
			logger.warn("Caught exception while validating bearer token", e);
			// Only the exception's text goes into the new message; the full exception is logged
			// above.
			throw new AuthorizationHelperException("Caught exception while validating bearer token: " + e);
		}
	}

	@Override
	public AuthorizationData getAuthorizationData(String bearerToken) throws AuthorizationHelperException {
		// A token that parses but that no alias verifies, or that has expired, gives false here
		// and ends in the exception below.
		if (isValid(bearerToken)) {
			try {
				return retrieveTokenScopes(bearerToken);
			} catch (ParseException | IOException e) {
				throw new AuthorizationHelperException("Caught exception while retrieving bearer token scopes: " + e);
			}
		} else
			throw new AuthorizationHelperException("Could not retrieve scopes: Failed to validate bearer token.");
	}

	/**
	 * An empty or missing issuer throws before any key is tried; otherwise false means no alias
	 * both verified the signature and found the token unexpired.
	 */
	private boolean parseAndVerify(String bearerToken) throws ParseException, JOSEException,
			AuthorizationHelperException, JsonParseException, JsonMappingException, IOException, KeyStoreException {
		// Parse the JWT token
		SignedJWT signedJWT = SignedJWT.parse(bearerToken);
		// Getting Issuer
		String authorizationServiceId = signedJWT.getJWTClaimsSet().getIssuer();
		// Check if the issuer is not empty
		if (Strings.isNullOrEmpty(authorizationServiceId)) {
			logger.warn("Issuer Claim in the access token was empty");
			throw new AuthorizationHelperException("Issuer Claim in the access token cannot be empty");
		}
		// Accept the token if any configured certificate verifies it and it has not expired
		for (String authzCertAlias : authzCertAliasList) {
			// With aliases [a, b] where only b's key signed the token, a logs a failed
			// verification and b returns true.
			Certificate certificate = resourceTrustStore.getCertificate(authzCertAlias);
			logger.warn(certificate.getPublicKey().toString());
			RSAPublicKey publicKey = (RSAPublicKey) certificate.getPublicKey();

			JWSVerifier verifier = new RSASSAVerifier(publicKey);

			if (signedJWT.verify(verifier)) {
				// A verified but expired token does not stop the loop; the next alias is tried,
				// and false comes only after all are.
				if (new Date().before(signedJWT.getJWTClaimsSet().getExpirationTime()))
					return true;
			} else
				logger.warn("Signature verification falied for: " + authzCertAlias);

		}

		// Signature Invalid or token expired
		logger.warn("Bearer token expired/signature verification failed.");
		return false;
	}

	private AuthorizationData retrieveTokenScopes(String accessToken) throws ParseException, IOException {

		// Parsed again because isValid keeps no parsed token.
		SignedJWT signedJWT = SignedJWT.parse(accessToken);
		// Claims come back as raw objects; their toString text is handed to the JSON mapper below.
		Object clientScopeList = signedJWT.getJWTClaimsSet().getClaim("clientScopeList");
		Object userScopeList = signedJWT.getJWTClaimsSet().getClaim("userScopeList");
		String subject = signedJWT.getJWTClaimsSet().getSubject();
		AuthorizationDataImpl dataImpl = new AuthorizationDataImpl();
		dataImpl.setSubject(subject);
		// A missing claim or an empty client array gives an empty client list. User scopes are
		// set even when empty.
		if (clientScopeList != null) {
			List<AuthorizationScope> clientScopes = getClientScopes(clientScopeList.toString());
			// A non-empty parsed list is stored as is; an empty one is swapped for the shared
			// empty list.
			if (!clientScopes.isEmpty()) {
				dataImpl.setClientScopeList(clientScopes);
			} else {
				dataImpl.setClientScopeList(Collections.<AuthorizationScope> emptyList());
			}
		} else {
			logger.debug("No client scopes in the bearer token.");
			dataImpl.setClientScopeList(Collections.<AuthorizationScope> emptyList());
		}
		if (userScopeList != null) {
			dataImpl.setUserScopeList(getUserScopes(userScopeList.toString()));
		} else {
			logger.debug("No user scopes in the bearer token.");
			dataImpl.setUserScopeList(Collections.<AuthorizationScope> emptyList());
		}
		return dataImpl;

	}

	private List<AuthorizationScope> getClientScopes(String clientScopeList)
			throws JsonParseException, JsonMappingException, IOException {

		// The collection type makes each JSON object a ClientAuthorizationScopeImpl; for example
		// [{"featureName":"f","featureValues":["v"]}] gives one scope named f with the single
		// value v.
		return JsonUtil.MAPPER.readValue(clientScopeList, TypeFactory.defaultInstance().constructCollectionType(
				List.class, ClientAuthorizationScopeImpl.class));
	}

	private List<AuthorizationScope> getUserScopes(String userScopeList) throws JsonParseException,
			JsonMappingException, IOException {

		// Same as the client list, but each element becomes a UserAuthorizationScopeImpl, which
		// has no cluster id.
		return JsonUtil.MAPPER.readValue(userScopeList, TypeFactory.defaultInstance().constructCollectionType(
				List.class, UserAuthorizationScopeImpl.class));
	}

}
