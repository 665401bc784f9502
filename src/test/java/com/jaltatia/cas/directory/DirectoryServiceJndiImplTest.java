/*
 * Connects to the seed LDAP server through DirectoryFactory with a minimal directory configuration
 * built by config, changing only the bind credential. One test searches by uid and checks the
 * mapped attributes of the seed user, one binds with a credential encrypted by keys made in a
 * temporary key file, and one binds with a wrong password and expects AuthenticationException.
 */
package com.jaltatia.cas.directory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.naming.AuthenticationException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs against the LDAP server of scripts/ldap.sh (seed data scripts/ldap/seed.ldif).
 */
class DirectoryServiceJndiImplTest
{
    /**
     * The ldap.url system property overrides the default address of the local server.
     */
    private static final String LDAP_URL = System.getProperty("ldap.url", "ldap://127.0.0.1:10389");

    /**
     * Builds the configuration all tests share; only the bind credential changes between them,
     * whether plain, encrypted or wrong.
     */
    private static DirectorySimpleConfig config(String password)
    {
        DirectorySimpleConfig config = new DirectorySimpleConfig();
        config.setDirectoryId("seed");
        config.setUrl(LDAP_URL);
        config.setBindDN("cn=admin,dc=example,dc=com");
        config.setBindCredential(password);
        config.setBaseCtxDN("dc=example,dc=com");
        config.setUidAttributeID("uid");
        config.setActiveUsersFilter("(objectClass=inetOrgPerson)");
        return config;
    }

    @Test
    void searchByUidReturnsSeedUserWithMappedAttributes() throws Exception
    {
        DirectoryService service = DirectoryFactory.getDirectoryService(config("secret"));

        // Asks for four attributes, among them the binary jpegPhoto.
        ResultObject alice = service.searchByUid("alice",
                new HashSet<>(Arrays.asList("mail", "telephoneNumber", "departmentNumber", "jpegPhoto")), true);

        assertNotNull(alice);
        assertEquals("uid=alice,ou=people,dc=example,dc=com", alice.getDn());
        assertEquals("alice@example.com", alice.getAttributeValueAtIndex("mail", 0));
        // The lowercase name telephonenumber finds the value requested as telephoneNumber, so the
        // lookup by attribute name here does not depend on case.
        assertEquals("+1 555 0101", alice.getAttributeValueAtIndex("telephonenumber", 0));
        assertEquals("Engineering", alice.getAttributeValueAtIndex("departmentNumber", 0));
        // jpegPhoto comes back as a byte array, not as text.
        assertTrue(alice.getAttributeValueAtIndex("jpegPhoto", 0) instanceof byte[]);
    }

    /** as scripts/crypt.sh encrypt stores the directory's credential */
    @Test
    void encryptedBindCredentialBinds(@TempDir Path dir) throws Exception
    {
        String keyFileProperty = "com.jaltatia.cas.security.keys.file";
        String previousKeyFile = System.getProperty(keyFileProperty);
        // The key file goes to the temporary folder, so the keys generated here are kept only for
        // this test.
        System.setProperty(keyFileProperty, dir.resolve("cas-keys.json").toString());
        try
        {
            SecurityServiceAdapter adapter = new SecurityServiceAdapter();
            // Keys are generated before encrypting, so the credential is encrypted with keys saved
            // in the temporary key file.
            adapter.generateKeys();
            // The service gets the encrypted text as its credential; a successful search shows it
            // was decrypted before the bind.
            DirectoryService service = DirectoryFactory.getDirectoryService(config(adapter.encrypt("secret")));

            assertNotNull(service.searchByUid("alice", Collections.singleton("mail"), true));
        }
        finally
        {
            if (previousKeyFile == null)
            {
                System.clearProperty(keyFileProperty);
            }
            else
            {
                System.setProperty(keyFileProperty, previousKeyFile);
            }
        }
    }

    @Test
    void bindWithWrongPasswordFails()
    {
        DirectoryService service = DirectoryFactory.getDirectoryService(config("wrong"));

        // testLdapConnection binds with the wrong credential and must throw rather than return.
        assertThrows(AuthenticationException.class, service::testLdapConnection);
    }
}
