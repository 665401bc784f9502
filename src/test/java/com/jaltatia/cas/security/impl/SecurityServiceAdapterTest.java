/*
 * Points the key file property at a file in a temporary directory before creating each adapter,
 * and clears the property after every test. Adapters built on the same file share keys, so one
 * adapter can generate keys and another can encrypt and decrypt with them. Adapters on different
 * files cannot decrypt each other's values. keyHandshake installs keys from a KeyHolder into a new
 * node's file, and an empty holder is refused.
 */
package com.jaltatia.cas.security.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jaltatia.cas.security.data.KeyHolder;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.util.SecurityServiceUtil;

import java.nio.file.Path;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecurityServiceAdapterTest {

    private static final String KEY_FILE_PROPERTY = "com.jaltatia.cas.security.keys.file";

    @TempDir
    Path dir;

    @AfterEach
    void clearKeyFile() {
        System.clearProperty(KEY_FILE_PROPERTY);
    }

    /**
     * The property is set before construction because the tests depend on adapters with the same
     * file name using the same keys.
     */
    private SecurityServiceAdapter adapterWithKeyFile(String name) {
        System.setProperty(KEY_FILE_PROPERTY, dir.resolve(name).toString());
        return new SecurityServiceAdapter();
    }

    @Test
    void generatedKeysEncryptAndDecryptInAnotherAdapterOfTheNode() throws Exception {
        // Keys generated here are the ones the later node1.json adapters encrypt and decrypt with.
        adapterWithKeyFile("node1.json").generateKeys();

        String encrypted = adapterWithKeyFile("node1.json").encrypt("bind-secret");
        assertNotEquals("bind-secret", encrypted);
        // The encrypted value is recognised as encrypted, unlike plain text.
        assertTrue(new SecurityServiceAdapter().isEncrypted(encrypted));
        assertEquals("bind-secret", adapterWithKeyFile("node1.json").decrypt(encrypted));
        // A value not in encrypted form comes back unchanged from decrypt.
        assertEquals("plain", adapterWithKeyFile("node1.json").decrypt("plain"));
    }

    @Test
    void valueEncryptedUnderOtherKeysDoesNotDecrypt() throws Exception {
        SecurityServiceAdapter node1 = adapterWithKeyFile("node1.json");
        node1.generateKeys();
        // A separate key file gives this adapter its own keys, so node1's ciphertext cannot be
        // decrypted with them.
        SecurityServiceAdapter other = adapterWithKeyFile("other.json");
        other.generateKeys();

        String encrypted = node1.encrypt("bind-secret");
        assertThrows(SecurityServiceException.class, () -> other.decrypt(encrypted));
    }

    @Test
    void keysTakenFromTheStoreDecryptWhatTheGeneratingNodeEncrypted() throws Exception {
        SecurityServiceAdapter seed = adapterWithKeyFile("seed.json");
        seed.generateKeys();
        // The holder carries the seed's master key as encoded JSON and both symmetric key parts in
        // Base64, the form keyHandshake is given.
        KeyHolder stored = new KeyHolder();
        stored.setGlobalMasterKey(KeyGeneratorHelper.getKeyHolderEncodedJson(seed.getMasterKey()));
        stored.setGlobalSymmKeyOne(Base64.encodeBase64String(seed.getRawGlobalSymmKeyPart1()));
        stored.setGlobalSymmKeyTwo(Base64.encodeBase64String(seed.getRawGlobalSymmKeyPart2()));
        String encrypted = seed.encrypt("bind-secret");

        // After a successful handshake into node2.json, a new adapter on that file decrypts what
        // the seed encrypted.
        assertTrue(SecurityServiceUtil.keyHandshake(stored, adapterWithKeyFile("node2.json"), "192.0.2.1"));
        assertEquals("bind-secret", adapterWithKeyFile("node2.json").decrypt(encrypted));
        // A holder with no keys set makes the handshake throw rather than return false.
        assertThrows(SecurityServiceException.class,
                () -> SecurityServiceUtil.keyHandshake(new KeyHolder(), adapterWithKeyFile("node3.json"), "192.0.2.1"));
    }
}
