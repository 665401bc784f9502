/*
 * Builds a PKIX revocation checker from the SUN provider, with options taken from the revocation
 * configuration. It also carries the trust store it was given and exposes the shared revocation
 * store, for code that sets up certificate validation.
 */
package com.jaltatia.cas.certificate.revocation.service;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertPathValidator;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.PKIXRevocationChecker.Option;
import java.util.HashSet;

public class TrustKeyManagerFactoryRevocation {

	private static final Logger LOGGER = LoggerManager.getLogger(TrustKeyManagerFactoryRevocation.class.getName());
	
	private KeyStore trustStore;
	
	private static final String ALGO_PKIX = "PKIX";
	private static final String PROVIDER = "SUN";
	private CertificateRevocationConfigurationDto certRevocationConfigDto;
	
	public TrustKeyManagerFactoryRevocation(CertificateRevocationConfigurationDto certRevocationConfigDto, KeyStore trustStore){
		this.certRevocationConfigDto = certRevocationConfigDto;
		this.trustStore = trustStore;
	}

	/**
	 * Always sets PREFER_CRLS and NO_FALLBACK, so CRLs are used and there is no fallback to the
	 * other mechanism. SOFT_FAIL is added only when the configuration allows it, and
	 * ONLY_END_ENTITY limits the check to the leaf certificate. A missing algorithm or provider
	 * becomes a CertificateRevocationVerificationException, with the message prefixed when one
	 * exists.
	 */
	public PKIXRevocationChecker getRevocationChecker() throws CertificateRevocationVerificationException {
		LOGGER.logBuilderFinest("Revocation checker");
		CertPathValidator cpv = null;
		try{
			cpv = CertPathValidator.getInstance(ALGO_PKIX, PROVIDER);
		}catch( NoSuchAlgorithmException | NoSuchProviderException e){
			LOGGER.logException(e,"Could not find the cert algorithm or no such provider", e);
			String errorMessage  = "";
			if(e.getMessage() != null){
				errorMessage = "Could not find the cert algorithm or no such provider:"+ e.getMessage();
			}else{
				errorMessage = "Could not find the cert algorithm or no such provider";
			}
			throw new CertificateRevocationVerificationException(errorMessage);
		}
		
		// The cast holds because a PKIX validator returns a PKIXRevocationChecker.
		PKIXRevocationChecker rc = (PKIXRevocationChecker)cpv.getRevocationChecker();
		HashSet<Option> set = new HashSet<PKIXRevocationChecker.Option>();
		set.add(Option.PREFER_CRLS);
		if(certRevocationConfigDto.isSoftFailAllowed()){
			set.add(Option.SOFT_FAIL);
		}
		if(certRevocationConfigDto.checkOnlyEndEntity()){
			set.add(Option.ONLY_END_ENTITY);
		}
		
		set.add(Option.NO_FALLBACK);
		
		if(!set.isEmpty()){
			rc.setOptions(set);
		}
		LOGGER.logBuilderFinest("getRevocationChecker:", rc.toString());
		return rc;
	}

	public KeyStore getTrustStore() {
		return trustStore;
	}
	
	/**
	 * Comes from the static holder rather than from this instance, so every instance returns
	 * whatever store the holder currently has.
	 */
	public CertificateRevocationStore getCertificateRevocationStore(){
		return CertRevocationStoreHolder.getCertificateRevocationStore();
	}
}
