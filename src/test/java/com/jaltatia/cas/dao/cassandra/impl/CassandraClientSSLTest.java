package com.jaltatia.cas.dao.cassandra.impl;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds a CassandraClientSSL from a cassandra.yaml text held in memory, whose client encryption
 * options point to two empty PKCS12 stores in a temporary folder, and checks that an SSL context
 * is created from them.
 */
class CassandraClientSSLTest {

    @Test
    void yamlWithClientEncryptionGivesAnSslContext(@TempDir Path dir) throws Exception {
        // Each store is written with its own password, the one the YAML names beside it.
        Path keystore = emptyStore(dir.resolve("keystore.p12"), "kspass");
        Path truststore = emptyStore(dir.resolve("truststore.p12"), "tspass");
        String yaml = "cluster_name: 'Test'\n"
                + "client_encryption_options:\n"
                + "  enabled: true\n"
                + "  keystore: " + keystore + "\n"
                + "  keystore_password: kspass\n"
                + "  truststore: " + truststore + "\n"
                + "  truststore_password: tspass\n"
                + "  protocol: TLS\n"
                + "  algorithm: SunX509\n"
                + "  store_type: PKCS12\n"
                + "native_transport_port: 9042\n";

        CassandraClientSSL clientSSL = new CassandraClientSSL(new ByteArrayInputStream(yaml.getBytes(StandardCharsets.UTF_8)));

        assertNotNull(clientSSL.createSSLContext());
    }

    private static Path emptyStore(Path file, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load with two nulls initialises an empty store with no keys or certificates, which is
        // enough for a context to be built.
        store.load(null, null);
        try (OutputStream out = Files.newOutputStream(file)) {
            // The password given to store protects the file; the YAML must give the same one for
            // it to be read.
            store.store(out, password.toCharArray());
        }
        return file;
    }
}
