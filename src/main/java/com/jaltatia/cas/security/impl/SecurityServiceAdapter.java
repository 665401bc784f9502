package com.jaltatia.cas.security.impl;

import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.security.data.KeyHolder;
import com.jaltatia.cas.security.data.MasterKey;
import com.jaltatia.cas.security.exception.SecurityServiceException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Encrypts and decrypts the secrets the CAS keeps in its settings and its
 * data store, with AES-GCM under the global symmetric key of the cluster. An encrypted value reads
 * ENC(...); a value without that form is plain, and decrypt returns it as it is.
 *
 * The keys of this node are kept in a key file: the one the com.jaltatia.cas.security.keys.file
 * setting names, by default config/security/cas-keys.json under the install folder
 * (com.jaltatia.aem.install.dir). generateKeys makes new keys; storeKeys takes the ones the
 * configuration store holds.
 */
public class SecurityServiceAdapter {

    private static final String KEY_FILE_PROPERTY = "com.jaltatia.cas.security.keys.file";
    private static final String ENCRYPTED_PREFIX = "ENC(";
    private static final String ENCRYPTED_SUFFIX = ")";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path keyFile;

    private MasterKey masterKey;
    private byte[] symmKeyPart1;
    private byte[] symmKeyPart2;
    private SecretKey globalSymmKey;

    public SecurityServiceAdapter() {
        keyFile = Paths.get(System.getProperty(KEY_FILE_PROPERTY,
                System.getProperty("com.jaltatia.aem.install.dir", "/opt/Jaltatia")
                        + "/config/security/cas-keys.json"));
    }

    /**
     * Encrypts the value. Null, empty and already encrypted values are returned as they are.
     */
    public String encrypt(String value) throws SecurityServiceException {
        if (value == null || value.isEmpty() || isEncrypted(value)) {
            return value;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getGlobalSymmKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array();
            return ENCRYPTED_PREFIX + Base64.encodeBase64String(out) + ENCRYPTED_SUFFIX;
        } catch (GeneralSecurityException e) {
            throw new SecurityServiceException("Unable to encrypt the value", e);
        }
    }

    /**
     * Decrypts the value. A value that is not encrypted is returned as it is; one encrypted under
     * other keys, or damaged, fails.
     */
    public String decrypt(String value) throws SecurityServiceException {
        if (!isEncrypted(value)) {
            return value;
        }
        byte[] in = Base64.decodeBase64(value.substring(ENCRYPTED_PREFIX.length(),
                value.length() - ENCRYPTED_SUFFIX.length()));
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getGlobalSymmKey(), new GCMParameterSpec(TAG_BITS, in, 0, IV_BYTES));
            return new String(cipher.doFinal(in, IV_BYTES, in.length - IV_BYTES), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new SecurityServiceException("Unable to decrypt the value: it was encrypted under other keys or is damaged", e);
        }
    }

    /**
     * @return true when the value has the form encrypt gives: ENC( Base64 of IV, text and tag )
     */
    public boolean isEncrypted(String value) {
        if (value == null || !value.startsWith(ENCRYPTED_PREFIX) || !value.endsWith(ENCRYPTED_SUFFIX)) {
            return false;
        }
        String body = value.substring(ENCRYPTED_PREFIX.length(), value.length() - ENCRYPTED_SUFFIX.length());
        return Base64.isBase64(body) && Base64.decodeBase64(body).length > IV_BYTES + TAG_BITS / Byte.SIZE;
    }

    /**
     * Makes a new master key and global symmetric key parts and writes them to the key file.
     */
    public synchronized void generateKeys() throws SecurityServiceException {
        setKeys(KeyGeneratorHelper.generateMasterKey(), KeyGeneratorHelper.generateSymmKeyPart(),
                KeyGeneratorHelper.generateSymmKeyPart());
        writeKeyFile();
    }

    /**
     * Takes the keys the configuration store holds and writes them to the key file.
     */
    public synchronized void storeKeys(KeyHolder keyHolder) throws SecurityServiceException {
        setKeys(keyHolder);
        writeKeyFile();
    }

    public synchronized MasterKey getMasterKey() throws SecurityServiceException {
        loadKeys();
        return masterKey;
    }

    public synchronized byte[] getRawGlobalSymmKeyPart1() throws SecurityServiceException {
        loadKeys();
        return symmKeyPart1.clone();
    }

    public synchronized byte[] getRawGlobalSymmKeyPart2() throws SecurityServiceException {
        loadKeys();
        return symmKeyPart2.clone();
    }

    private synchronized SecretKey getGlobalSymmKey() throws SecurityServiceException {
        loadKeys();
        return globalSymmKey;
    }

    private void loadKeys() throws SecurityServiceException {
        if (globalSymmKey != null) {
            return;
        }
        if (!Files.isRegularFile(keyFile)) {
            throw new SecurityServiceException("No keys found in " + keyFile + ": generate them first (keygen)");
        }
        try {
            setKeys(PojoMapper.fromJson(new String(Files.readAllBytes(keyFile), StandardCharsets.UTF_8),
                    KeyHolder.class));
        } catch (IOException e) {
            throw new SecurityServiceException("Unable to read the keys from " + keyFile, e);
        }
    }

    private void setKeys(KeyHolder keyHolder) throws SecurityServiceException {
        if (keyHolder == null || keyHolder.getGlobalMasterKey() == null || keyHolder.getGlobalSymmKeyOne() == null
                || keyHolder.getGlobalSymmKeyTwo() == null) {
            throw new SecurityServiceException("The key set is incomplete");
        }
        try {
            setKeys(KeyGeneratorHelper.getMasterKeyFromEncodedJson(keyHolder.getGlobalMasterKey()),
                    Base64.decodeBase64(keyHolder.getGlobalSymmKeyOne()),
                    Base64.decodeBase64(keyHolder.getGlobalSymmKeyTwo()));
        } catch (IOException e) {
            throw new SecurityServiceException("The master key cannot be read", e);
        }
    }

    private void setKeys(MasterKey newMasterKey, byte[] part1, byte[] part2) throws SecurityServiceException {
        try {
            globalSymmKey = KeyGeneratorHelper.deriveGlobalSymmKey(newMasterKey, part1, part2);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SecurityServiceException("The keys are not usable", e);
        }
        masterKey = newMasterKey;
        symmKeyPart1 = part1;
        symmKeyPart2 = part2;
    }

    private void writeKeyFile() throws SecurityServiceException {
        try {
            KeyHolder keyHolder = new KeyHolder();
            keyHolder.setGlobalMasterKey(KeyGeneratorHelper.getKeyHolderEncodedJson(masterKey));
            keyHolder.setGlobalSymmKeyOne(Base64.encodeBase64String(symmKeyPart1));
            keyHolder.setGlobalSymmKeyTwo(Base64.encodeBase64String(symmKeyPart2));
            Path dir = keyFile.toAbsolutePath().getParent();
            Files.createDirectories(dir);
            Path tmp = Files.createTempFile(dir, "keys", ".tmp");
            try {
                try {
                    Files.setPosixFilePermissions(tmp, PosixFilePermissions.fromString("rw-------"));
                } catch (UnsupportedOperationException e) {
                    // A file system without POSIX permissions keeps its defaults.
                }
                Files.write(tmp, PojoMapper.toJson(keyHolder, false).getBytes(StandardCharsets.UTF_8));
                Files.move(tmp, keyFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } finally {
                Files.deleteIfExists(tmp);
            }
        } catch (IOException e) {
            throw new SecurityServiceException("Unable to write the keys to " + keyFile, e);
        }
    }
}
