/*
 * Writes a small LDAP properties file and checks that the toString of LdapAuthConfiguration shows
 * the URL as read, but replaces the bind credential with eight asterisks and contains the clear
 * value nowhere.
 */
package com.jaltatia.cas.directory;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ldapConfiguration --current prints the configuration through toString: the settings, with the
 * bind credential masked.
 */
class LdapAuthConfigurationToStringTest {

    @Test
    void toStringPrintsTheSettingsWithTheCredentialMasked(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("ldap.properties");
        Files.write(file, ("url=ldap://127.0.0.1:10389\nbindDN=cn=admin,dc=example,dc=com\n"
                + "bindCredential=topsecret\nbaseCtxDN=dc=example,dc=com\n").getBytes(StandardCharsets.UTF_8));

        String text = new LdapAuthConfiguration(file.toString()).toString();

        assertTrue(text.contains("url=ldap://127.0.0.1:10389"));
        assertTrue(text.contains("bindCredential=********"));
        // Checks the whole text, so the credential may not appear under another key either.
        assertFalse(text.contains("topsecret"));
    }
}
