package com.jaltatia.cas.oauth.dao;

import com.jaltatia.cas.oauth.dto.OAuthClientSettings;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.List;

/**
 * The interface ClientOAuthConfigDAO defines oauth client setting DB operations to be implemented by DAO layer.
 */
public interface ClientOAuthConfigDAO {
    void save(OAuthClientSettings oAuthClientSettings) throws CommonDataStoreException;

    void updateKeyInfo(String clientId , String keyInfo);

    void delete(String clientId) throws CommonDataStoreException;

    OAuthClientSettings findByClientId(String clientId);

    OAuthClientSettings findByIssuer(String issuer);

    List<OAuthClientSettings> getAll() throws CommonDataStoreException;

    Boolean hasClientConfigured();
}
