/*
 * An RSA key pair and a self-signed certificate valid for one day are created, and the certificate
 * goes into an in-memory PKCS12 trust store under alias "authz". The AuthorizationResourceHelper
 * is built to trust that alias. Each test signs a JWT with the matching private key through
 * token(), then checks isValid and getAuthorizationData. A signed, unexpired token passes and
 * gives its subject. An empty clientScopeList claim gives an empty list. An expired token makes
 * isValid return false and getAuthorizationData throw. A token without an issuer makes isValid
 * itself throw.
 */
package com.jaltatia.collaboration.authorization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AuthorizationResourceHelperTest {

    /**
     * The private key signs every test token. The public key sits in the certificate the helper
     * trusts, which is how the signatures verify.
     */
    private static KeyPair authzKeys;
    private static AuthorizationResourceHelper helper;

    @BeforeAll
    static void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        authzKeys = generator.generateKeyPair();

        // The same name serves as issuer and subject, so the certificate is self-signed. It has
        // serial 1 and is valid from now for 86400000 ms, which is 24 hours, well beyond any test.
        X500Name name = new X500Name("CN=authorization.example");
        Date now = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now, new Date(now.getTime() + 86400000L), name,
                        authzKeys.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(authzKeys.getPrivate())));

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        // load(null, null) initializes an empty key store. KeyStore refuses setCertificateEntry
        // until the store is loaded.
        trustStore.load(null, null);
        trustStore.setCertificateEntry("authz", cert);

        // The alias list must name the entry's alias "authz", or the helper would find no
        // certificate to verify with.
        helper = new AuthorizationResourceHelper.Builder().trustStore(trustStore)
                .authorizationCertAlias(Collections.singletonList("authz")).build();
    }

    @Test
    void signedTokenIsValidAndGivesItsSubject() throws Exception {
        // The token expires 60000 ms (one minute) from now, so it is still valid when checked.
        String token = token(new JWTClaimsSet.Builder().issuer("authz").subject("alice")
                .expirationTime(new Date(System.currentTimeMillis() + 60000L)).build());

        assertTrue(helper.isValid(token));
        assertEquals("alice", helper.getAuthorizationData(token).getSubject());
    }

    @Test
    void emptyClientScopeArrayGivesAnEmptyList() throws Exception {
        // clientScopeList is set to an empty array claim. getClientScopeList must return an empty
        // list for it, not null.
        String token = token(new JWTClaimsSet.Builder().issuer("authz").subject("alice")
                .claim("clientScopeList", Collections.emptyList())
                .expirationTime(new Date(System.currentTimeMillis() + 60000L)).build());

        assertEquals(Collections.emptyList(), helper.getAuthorizationData(token).getClientScopeList());
    }

    @Test
    void expiredTokenIsRefused() throws Exception {
        // The expiry lies 1000 ms in the past, so the signature is good but the token is expired.
        String token = token(new JWTClaimsSet.Builder().issuer("authz").subject("alice")
                .expirationTime(new Date(System.currentTimeMillis() - 1000L)).build());

        assertFalse(helper.isValid(token));
        assertThrows(AuthorizationHelperException.class, () -> helper.getAuthorizationData(token));
    }

    @Test
    void tokenWithoutIssuerIsAnError() throws Exception {
        // The only difference from a valid token is the missing issuer claim. That makes isValid
        // throw instead of returning false.
        String token = token(new JWTClaimsSet.Builder().subject("alice")
                .expirationTime(new Date(System.currentTimeMillis() + 60000L)).build());

        assertThrows(AuthorizationHelperException.class, () -> helper.isValid(token));
    }

    /**
     * The token carries an RS256 header and is signed with the test private key. It is serialized
     * in compact header.payload.signature form, as the helper receives tokens.
     */
    private static String token(JWTClaimsSet claims) throws Exception {
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.RS256), claims);
        jwt.sign(new RSASSASigner(authzKeys.getPrivate()));
        return jwt.serialize();
    }
}
