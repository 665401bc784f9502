package com.jaltatia.cas.security.impl;

import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.security.data.MasterKey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Makes the keys and turns them into the forms they are kept in. The global symmetric key is the
 * HMAC-SHA256 of its two parts under the master key, so all three are needed to encrypt or
 * decrypt.
 */
public final class KeyGeneratorHelper {

    static final String MASTER_KEY_ALGORITHM = "HmacSHA256";
    static final String SYMMETRIC_ALGORITHM = "AES";
    private static final int KEY_BYTES = 32;
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyGeneratorHelper() {
    }

    /**
     * @return the master key as JSON, Base64 encoded
     */
    public static String getKeyHolderEncodedJson(MasterKey masterKey) throws IOException {
        return Base64.encodeBase64String(PojoMapper.toJson(masterKey, false).getBytes(StandardCharsets.UTF_8));
    }

    static MasterKey getMasterKeyFromEncodedJson(String encodedJson) throws IOException {
        return PojoMapper.fromJson(new String(Base64.decodeBase64(encodedJson), StandardCharsets.UTF_8),
                MasterKey.class);
    }

    static MasterKey generateMasterKey() {
        return new MasterKey(MASTER_KEY_ALGORITHM, Base64.encodeBase64String(randomBytes()));
    }

    static byte[] generateSymmKeyPart() {
        return randomBytes();
    }

    static SecretKey deriveGlobalSymmKey(MasterKey masterKey, byte[] part1, byte[] part2)
            throws GeneralSecurityException {
        Mac mac = Mac.getInstance(masterKey.getAlgorithm());
        mac.init(new SecretKeySpec(Base64.decodeBase64(masterKey.getKey()), masterKey.getAlgorithm()));
        mac.update(part1);
        return new SecretKeySpec(mac.doFinal(part2), SYMMETRIC_ALGORITHM);
    }

    private static byte[] randomBytes() {
        byte[] bytes = new byte[KEY_BYTES];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
