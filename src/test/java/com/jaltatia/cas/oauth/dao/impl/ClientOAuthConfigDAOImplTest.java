/*
 * Creates the configuration and client OAuth schema by running the creation step and both update
 * steps in order. It then points the key file property at a file that does not exist in a
 * temporary directory. Saving client settings that include a secret must throw
 * CommonDataStoreException and leave no row for the client. The previous property value is
 * restored, or the property cleared, in finally.
 */
package com.jaltatia.cas.oauth.dao.impl;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.oauth.dto.OAuthClientSettings;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.SchemaUpgrade;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against the Cassandra of the project's scripts.
 */
class ClientOAuthConfigDAOImplTest {

    @Test
    void clientWhoseSecretCannotBeEncryptedIsNotStored(@TempDir Path dir) throws Exception {
        new SchemaUpgrade("oauth-client-test", new SessionFactory())
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClientOAuthConfigDAOImpl::createClientOAuthConfigUpgradeSteps)
                .add(ClientOAuthConfigDAOImpl::updateClientOAuthConfigUpgradeSteps1)
                .add(ClientOAuthConfigDAOImpl::updateClientOAuthConfigUpgradeSteps2)
                .run(System.out, "1.0");
        String keyFileProperty = "com.jaltatia.cas.security.keys.file";
        // Kept so that finally can put back the key file setting other tests rely on.
        String previousKeyFile = System.getProperty(keyFileProperty);
        // no keys in this node's key file, so the secret cannot be encrypted
        System.setProperty(keyFileProperty, dir.resolve("cas-keys.json").toString());
        try {
            ClientOAuthConfigDAOImpl dao = new ClientOAuthConfigDAOImpl();
            // A random client id means the final lookup can only find a row written by this save.
            String clientId = "client-" + UUID.randomUUID();
            OAuthClientSettings settings = new OAuthClientSettings(clientId, null, "https://idp.example",
                    null, null, null, "mail", "client-secret", "false", null, null, "Client", null);

            assertThrows(CommonDataStoreException.class, () -> dao.save(settings));
            // Null shows the failed save wrote no partial row.
            assertNull(dao.findByClientId(clientId));
        } finally {
            if (previousKeyFile == null) {
                System.clearProperty(keyFileProperty);
            } else {
                System.setProperty(keyFileProperty, previousKeyFile);
            }
        }
    }
}
