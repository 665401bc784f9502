/*
 * Parses, inspects, validates and creates X.509 certificates, signing requests and RSA key pairs,
 * and loads trusted certificates from a PEM-style bundle into a KeyStore. Loading the class
 * registers the Bouncy Castle FIPS provider, so it is available to every later JCA lookup here.
 * Parsing entry points turn a string into an X509Certificate or return null on failure, and the
 * getters and validators then read names, key usages and details from that object. Creation chains
 * generateSubject and generateKeyPair into createCSR or createSelfSignedCert, while
 * includeCertsFromPem runs getCertStrings and then certFromBase64String on each block. The only
 * shared state is static configuration read once from system properties.
 */
package com.jaltatia.cas.ssl;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Pair;
import com.jaltatia.cas.common.dto.CertificateDetailsDto;
import com.jaltatia.cas.common.dto.KeyDetailsDto;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.RFC4519Style;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.crypto.fips.FipsDRBG;
import org.bouncycastle.crypto.util.BasicEntropySourceProvider;
import org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Instance methods read no instance fields, only the logger and static constants, so one instance
 * can be shared freely and the static helpers need no instance at all.
 */
@SuppressWarnings("PMD.GodClass")
public class CertificateUtil {
    static {
        // Runs once at class initialization; addProvider appends the provider at the lowest
        // priority and does nothing if one with the same name is already installed, so
        // generateKeyPair takes its BCFIPS branch only when that provider ranks first for RSA.
        Security.addProvider(new BouncyCastleFipsProvider());
    }

    private static final Logger LOGGER = LoggerManager.getLogger(CertificateUtil.class.getName());

    /**
     * Read once at class load; Boolean.parseBoolean yields true only for "true" in any letter
     * case, so the default is to fail, and any other value such as "yes" or "1" turns the check
     * into a logged warning.
     */
    private static final boolean FAIL_ON_UNSUPPORTED_CRITICAL_EXTENSIONS = Boolean.parseBoolean(
            System.getProperty("com.jaltatia.cas.ssl.cert.fail.on.unsupported.critical.extension", "true"));
    /**
     * Charset name used by process both to URL-decode the input and to turn the decoded text back
     * into bytes.
     */
    private static final String ENCODING = "UTF-8";
    private static final String CERTIFICATE_TYPE = "X.509";
    /**
     * Upper-case hex digits, indexed by a nibble value from 0 to 15 in byteArrayToString.
     */
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    /**
     * Lifetime of certificates from createSelfSignedCert in milliseconds; Long.getLong falls back
     * to one day (86,400,000 ms) when the property is absent or not a parsable long.
     */
    private static final long SSCERT_VALIDITY_MS = Long.getLong("com.jaltatia.cas.csr.sscert.validity",
            TimeUnit.DAYS.toMillis(1));

    /**
     * Signature algorithm for self-signed certificates, so the key pair passed in must hold an RSA
     * private key, as generateKeyPair produces.
     */
    private static final String SELF_SIGNED_ALGORITHM = "SHA256WithRSA";
    private static final String KEYPAIR_ALG = "RSA";

    /**
     * SecureRandom algorithm for generateKeyPair when the RSA generator does not come from the
     * BCFIPS provider.
     */
    public static final String SUN_RANDOMIZER = "SHA1PRNG";
    /**
     * SecureRandom algorithm for serial numbers in createSelfSignedCert; getInstance throws
     * NoSuchAlgorithmException unless an installed provider registers this name.
     */
    public static final String DEFAULT_RANDOMIZER = "DEFAULT";

    /**
     * Markers delimiting the blocks that getCertStrings collects and certFromBase64String strips;
     * lines are matched by prefix, so text after a marker on the same line is ignored.
     */
    public static final String BEGIN_TRUSTED_CERT = "-----BEGIN TRUSTED CERTIFICATE-----";
    public static final String END_TRUSTED_CERT = "-----END TRUSTED CERTIFICATE-----";
    public static final String SHA1_WITH_RSA_ENCRYPTION = "sha1withrsa";
    /**
     * Lower-case names compared with the lower-cased getSigAlgName() in includeCertsFromPem; with
     * filtering on, certificates signed with these two are skipped.
     */
    public static final String MD2_WITH_RSA_ENCRYPTION = "md2withrsa";
    public static final String MD5_WITH_RSA_ENCRYPTION = "md5withrsa";

    /**
     * Process string into client certificate
     * 
     * @param certificateString
     * @return X509Certificate
     */
    public X509Certificate process(String certificateString) {
        // Null or empty input yields null without logging; otherwise the result is whatever
        // processCertificate returns, which is also null on any parse failure.
        if (!CommonUtils.isStringNullOrEmpty(certificateString)) {
            return processCertificate(certificateString);
        }
        return null;
    }

    private X509Certificate processCertificate(String certificateString) {
        // The input is URL-decoded first, so percent escapes and '+' (which becomes a space) are
        // resolved before parsing; a PEM whose newlines were sent as %0A arrives back as
        // multi-line text. CertificateFactory accepts PEM text or raw DER from the stream.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(
                URLDecoder.decode(certificateString, ENCODING).getBytes(ENCODING))) {
            return (X509Certificate) CertificateFactory.getInstance(CERTIFICATE_TYPE).generateCertificate(bais);
        } catch (CertificateException | IOException e) {
            LOGGER.logException(e, new Object[] { "Failed to process the certificate: ", e.getMessage() });

            // Decode and parse failures are logged and mapped to null rather than thrown;
            // getHosts, for one, turns that null into an empty set.
            return null;
        }
    }

    /**
     * Validate if there is unsupported critical extension
     * 
     * @param certificate
     * @throws CASCertificateException in case the certificate has unsupported
     *                                 critical extension
     */
    public void verifyUnsupportedCriticalExtension(X509Certificate certificate) throws CASCertificateException {
        LOGGER.logBuilderFinest(new Object[] { "Invoking validating unsuppoted critical extension to verify certificate",
                certificate });

        // True when the certificate has a critical extension its implementation cannot interpret;
        // whether that rejects the certificate depends on FAIL_ON_UNSUPPORTED_CRITICAL_EXTENSIONS.
        if (certificate.hasUnsupportedCriticalExtension()) {
            if (FAIL_ON_UNSUPPORTED_CRITICAL_EXTENSIONS) {
                LOGGER.logBuilderError(new Object[] { "Certificate has unsupported critical extension", certificate });
                throw new CASCertificateException("Certificate has unsupported critical extension.");
            }

            // Reached only when the property disables failing: the certificate is accepted, but
            // logged at error level so the condition stays visible.
            LOGGER.logBuilderError(
                    new Object[] { "Allowing certificate with unsupported critical extension", certificate });
        } else {
            LOGGER.info("Certificate is good and doesn't have any unsupported critical extension.");
        }
    }

    /**
     * Verify is certificate expired
     * 
     * @param certificate
     * @throws CASCertificateException in case the certificate has expired
     */
    public void verifyCertificateExpiration(X509Certificate certificate) throws CASCertificateException {
        LOGGER.logBuilderFine(new Object[] { "verify certificate expiration", certificate });

        // Only notAfter is checked, so a certificate whose notBefore lies in the future passes;
        // after() is strict, so the exact millisecond of notAfter is still accepted.
        // verifyCertificateValidity checks both bounds.
        Date currentDate = new Date();
        if (currentDate.after(certificate.getNotAfter())) {
            LOGGER.logBuilderError(new Object[] { "Certificate has expired", certificate });
            throw new CASCertificateException("Certificate has expired.");
        }
    }

    /**
     * Verify is certificate valid
     * 
     * @param certificate
     * @throws CASCertificateException in case the certificate has expired or is
     *                                 not yet valid
     */
    public void verifyCertificateValidity(X509Certificate certificate) throws CASCertificateException {
        LOGGER.logBuilderFine(new Object[] { "verify certificate validity", certificate });

        try {
            // checkValidity compares both notBefore and notAfter with the current time, and each
            // failure type maps to its own message.
            certificate.checkValidity();
        } catch (CertificateExpiredException e) {
            LOGGER.logException(e, new Object[] { "Certificate has expired", e.getMessage(), certificate });
            throw new CASCertificateException("Certificate has expired.");
        } catch (CertificateNotYetValidException e) {
            LOGGER.logException(e, new Object[] { "Certificate is not yet valid", e.getMessage(), certificate });
            throw new CASCertificateException("Certificate not yet valid.");
        }
    }

    /**
     * Create certificate from string
     * 
     * @param certificateString
     * @param encoding
     * @return X509Certificate
     */
    public X509Certificate processCertificate(String certificateString, String encoding) {
        // Unlike process, no URL decoding is applied: the string is converted with the given
        // charset and parsed as is; an unknown charset name raises UnsupportedEncodingException,
        // an IOException, so it also ends in a logged null.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(certificateString.getBytes(encoding))) {
            return (X509Certificate) CertificateFactory.getInstance(CERTIFICATE_TYPE).generateCertificate(bais);
        } catch (CertificateException | IOException e) {
            LOGGER.logException(e, new Object[] { "Failed to process the certificate: ", e.getMessage() });

            return null;
        }
    }

    /**
     * Extracts hosts from certificate Subject Alternative Names
     * 
     * @param certificateString
     * @return set of host names
     */
    public Set<String> getHosts(String certificateString) {
        // An empty or unparsable string gives null from process, which the overload below turns
        // into an empty set.
        return getHosts(process(certificateString));
    }

    /**
     * Extracts hosts from certificate Subject Alternative Names
     * 
     * @param certificate
     * @return set of host names
     */
    public Set<String> getHosts(X509Certificate certificate) {
        Set<String> hosts = Collections.emptySet();

        if (null == certificate) {
            return hosts;
        }

        try {
            // Null when the certificate has no SAN extension; getDomainNames maps null or empty to
            // an empty set.
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (LOGGER.isFineEnabled()) {
                LOGGER.logBuilderFine(new Object[] { "Certificates subject alternative names - ",
                        subjectAlternativeNames });
            }

            hosts = getDomainNames(subjectAlternativeNames);

        } catch (CertificateParsingException e) {
            LOGGER.logException(e, new Object[] { "Error while parsing the client certificate: ", e.getMessage() });
        }

        // Falls back to the subject CN when no DNS-type SAN was found or SAN parsing failed, e.g.
        // a certificate with no SAN extension and CN=host.example yields {host.example}; if the CN
        // cannot be read the result holds the empty string rather than being empty.
        if (CommonUtils.isCollectionNullOrEmpty(hosts)) {
            hosts = Collections.singleton(getCommonName(certificate));
        }

        LOGGER.logBuilderFine(new Object[] { "Certificate proccessing is complete, hosts are -", hosts });

        return hosts;
    }

    /**
     * Extracts domain names from all subject Alternate names
     * 
     * @param subjectAlternativeNames
     * @return set of domain names
     */
    private Set<String> getDomainNames(Collection<List<?>> subjectAlternativeNames) {
        // Each SAN entry is a two-element list of an Integer type tag and a value; only entries
        // whose tag equals SanGeneralName.DNSNAME's value are kept, their second element cast to
        // String, and duplicates collapse into the set.
        if (!CommonUtils.isCollectionNullOrEmpty(subjectAlternativeNames)) {
            return subjectAlternativeNames.stream()
                        .filter(name -> ((int) name.get(0)) == SanGeneralName.DNSNAME.getValue())
                        .map(name -> (String) name.get(1)).collect(Collectors.toSet());
        }
        return Collections.emptySet();
    }

    /**
     * Extracts Common name from certificate.
     * 
     * @param certificate
     * @return common name
     */
    public String getCommonName(X509Certificate certificate) {
        try {
            // Reparses the subject DN string with the default style; of several CN RDNs only the
            // first counts, and of a multi-valued RDN only its first attribute.
            X500Name x500Name = new X500Name(certificate.getSubjectDN().getName());

            LOGGER.logBuilderFine(new Object[] { "Certificate DN - ", x500Name });
            // A subject with no CN gives an empty array, so index 0 throws
            // ArrayIndexOutOfBoundsException, which the RuntimeException handler turns into an
            // empty string; a CN value that is not an ASN1String ends the same way.
            RDN rdn = x500Name.getRDNs(BCStyle.CN)[0];
            return ((ASN1String) rdn.getFirst().getValue()).getString();

        } catch (RuntimeException e) {
            LOGGER.logException(e, new Object[] { "Not able to fetch common name due to error : ", e.getMessage() });

            return "";
        }
    }

    /**
     * Get KeyUsage from Certificate
     *
     * @param certificate
     * @return set of key usage
     */
    public Set<KeyUsage> getKeyUsage(X509Certificate certificate) {
        // Null when the KeyUsage extension is absent; passing that null through lets callers tell
        // a missing extension apart from one with no bits set, which gives an empty set.
        boolean[] certUsageKeys = certificate.getKeyUsage();

        // Each KeyUsage constant's getValue() serves as an index into the certificate's bit array,
        // and a constant is kept when its bit is set.
        return certUsageKeys == null ? null
            : Arrays.stream(KeyUsage.values())
            .filter(u -> certUsageKeys[u.getValue()]).collect(Collectors.toSet());

    }

    /**
     * Get Extended-KeyUsage from Certificate
     *
     * @param certificate
     * @return set of key usage
     */
    public Set<ExtendedKeyUsage> getExtendedKeyUsage(X509Certificate certificate) {
        try {
            // The extended key usages arrive as dotted OID strings, or null when the extension is
            // absent.
            List<String> certExtKeyUsage = certificate.getExtendedKeyUsage();
            if (certExtKeyUsage == null) {
                return null;
            }
            // Each OID goes through ExtendedKeyUsage.getExtendedKeyUsageByValue; if any lookup
            // throws IllegalArgumentException the whole result becomes null, which
            // validateExtendedKeyUsage treats like an absent extension.
            return certExtKeyUsage.stream()
                    .map(ExtendedKeyUsage::getExtendedKeyUsageByValue)
                    .collect(Collectors.toSet());
        } catch (CertificateParsingException e) {
            LOGGER.logException(e, new Object[]{"Not able to parse provided certificate : ", e.getMessage()});
            return null;
        } catch (IllegalArgumentException e) {
            LOGGER.logException(e, new Object[]{"Invalid extended key usage is provided in the certificate : ",
                    e.getMessage()});
            return null;
        }

    }

    /**
     * get the Key Usage from the provided certificate and return true - if the
     * certificate key usage matches with expected key usages OR If the provided
     * certificate does not have key usage attribute; otherwise false.
     *
     * @param certificate
     * @param expectedKeyUsages
     * @return boolean
     */
    public boolean validateKeyUsage(X509Certificate certificate, Set<KeyUsage> expectedKeyUsages,
            Set<KeyUsage> certKeyUsages) {
        // certKeyUsages is an output parameter: the certificate's usages are added to it and the
        // match runs over the whole set, so entries the caller put there beforehand count too.
        // Certificate usages {A, B} against expected {B} give true, against {C} false.
        Set<KeyUsage> keyUsages = getKeyUsage(certificate);
        if (keyUsages != null) {
            certKeyUsages.addAll(keyUsages);
            return certKeyUsages.stream().anyMatch(key -> expectedKeyUsages.contains(key));
        }
        // No KeyUsage extension means no restriction: the certificate passes and certKeyUsages is
        // left unchanged.
        return true;
    }

    /**
     * get the Extended key Usage from the provided certificate and return true if
     * the certificate extended key usage matches with expected extended key
     * usages OR If the extended key usage extension is not defined in the
     * certificate; otherwise false.
     *
     * @param certificate
     * @param expectedExtendedKeyUsage
     * @return boolean
     */
    public boolean validateExtendedKeyUsage(X509Certificate certificate,
            Set<ExtendedKeyUsage> expectedExtendedKeyUsage, Set<ExtendedKeyUsage> certExtendedKeyUsages) {
        // Same contract as validateKeyUsage: the certificate's extended usages are added to
        // certExtendedKeyUsages, one shared element with the expected set suffices, and null from
        // getExtendedKeyUsage (absent, unparsable or unmapped) returns true.
        Set<ExtendedKeyUsage> extendedKeyUsage = getExtendedKeyUsage(certificate);
        if (extendedKeyUsage != null) {
            certExtendedKeyUsages.addAll(getExtendedKeyUsage(certificate));
            return certExtendedKeyUsages.stream().anyMatch(key -> expectedExtendedKeyUsage.contains(key));
        }
        return true;
    }

    /**
     * Collects display data for one certificate; a failing part degrades that field instead of
     * failing the whole call.
     */
    public CertificateDetailsDto getCertificateDetails(X509Certificate certificate) {
        String fingerprint;
        try {
            // The fingerprint is the SHA-256 digest of the DER encoding as colon-separated hex, so
            // 32 bytes give 95 characters; on error the placeholder N/A is used.
            fingerprint = getCertFingerprint(certificate.getEncoded());
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            LOGGER.logException(e, new Object[]{"Failed to calculate fingerprint: ", e});
            fingerprint = "N/A";
        }

        List<String> subjAltNames = null;
        List<String> issuerAltNames = null;
        try {
            // Both lists are empty when the extension is absent; if parsing throws, any list not
            // yet assigned stays null, so a subject failure leaves both null while an issuer
            // failure leaves only issuerAltNames null.
            subjAltNames = fillAlternativeNames(certificate.getSubjectAlternativeNames());
            issuerAltNames = fillAlternativeNames(certificate.getIssuerAlternativeNames());
        } catch (CertificateParsingException e) {
            LOGGER.logException(e, new Object[]{"Failed to read alternative names: ", e});
        }

        // Issuer and subject pass through getSubjectInReverseOrder; getBasicConstraints returns -1
        // for a non-CA certificate, so the boolean marks a CA certificate.
        return new CertificateDetailsDto(
                certificate.getSerialNumber(),
                CertificateUtil.getSubjectInReverseOrder(certificate.getIssuerX500Principal().getName()),
                CertificateUtil.getSubjectInReverseOrder(certificate.getSubjectX500Principal().getName()),
                certificate.getNotBefore(),
                certificate.getNotAfter(),
                certificate.getSigAlgName(),
                certificate.getBasicConstraints() != -1,
                fingerprint,
                subjAltNames,
                issuerAltNames
        );
    }

    /**
     * Returns a new list in encounter order, empty for null or empty input.
     */
    private List<String> fillAlternativeNames(Collection<List<?>> altNames) {
        List<String> result = new ArrayList<>();
        if (!CommonUtils.isCollectionNullOrEmpty(altNames)) {
            for (Object name: altNames) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) name;
                Integer type = (Integer) list.get(0);
                if (type.equals(GeneralName.rfc822Name)
                        || type.equals(GeneralName.dNSName)
                        || type.equals(GeneralName.uniformResourceIdentifier)) {
                    result.add((String)list.get(1));
                }
            }
        }
        return result;
    }

    /**
     * Reports only the key's algorithm and encoding format, e.g. "RSA" and "PKCS#8" for a typical
     * RSA private key.
     */
    public KeyDetailsDto getKeyDetails(Key key) {
        return new KeyDetailsDto(key.getAlgorithm(), key.getFormat());
    }

    private String getCertFingerprint(byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(data);
        return byteArrayToString(md.digest());
    }

    /**
     * Null input gives an empty string.
     */
    private String byteArrayToString(byte[] data) {
        if (data == null) {
            return "";
        }
        int n = data.length;
        // Capacity n * 3 - 1 is exact: two hex digits per byte plus a colon between neighbours.
        StringBuilder sb = new StringBuilder(n * 3 - 1);
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Shifting a negative byte sign-extends, so the mask keeps only the high nibble: 0xAB
            // (-85) >> 4 is -6, & 0x0F is 10, giving 'A'; the low nibble gives 'B', and bytes
            // {0xAB, 0x05} produce "AB:05".
            sb.append(HEX_CHARS[(data[i] >> 4) & 0x0F]);
            sb.append(HEX_CHARS[(data[i]) & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Builds a DN in the fixed order CN, OU, O, L, ST, C in Bouncy Castle's default style; cn
     * "svc", org "Org", country "US" with the rest empty gives "CN=svc,O=Org,C=US", ready for
     * createCSR or createSelfSignedCert.
     */
    public String generateSubject(String cn, String orgUnit, String org, String locality, String state, String country) {
        X500NameBuilder nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
        addRDN(nameBuilder, BCStyle.CN, cn);
        addRDN(nameBuilder, BCStyle.OU, orgUnit);
        addRDN(nameBuilder, BCStyle.O, org);
        addRDN(nameBuilder, BCStyle.L, locality);
        addRDN(nameBuilder, BCStyle.ST, state);
        addRDN(nameBuilder, BCStyle.C, country);
        return nameBuilder.build().toString();
    }

    /**
     * Skipping null or empty values keeps the DN free of empty attributes such as "OU=".
     */
    private void addRDN(X500NameBuilder nameBuilder, ASN1ObjectIdentifier id, String value) {
        if (!CommonUtils.isStringNullOrEmpty(value)) {
            nameBuilder.addRDN(id, value);
        }
    }

    /**
     * Builds a DER-encoded PKCS#10 request for keyPair's public key, signed with its private key
     * under the caller's algorithm name, for example SHA256WithRSA for an RSA pair.
     */
    public byte[] createCSR(String subject, List<Pair<Integer, String>> altNames, KeyPair keyPair, String algorithm)
            throws CASCertificateException {
        try {
            JcaPKCS10CertificationRequestBuilder builder = new JcaPKCS10CertificationRequestBuilder(
                    new X500Principal(subject),
                    keyPair.getPublic());

            // Create extensions
            ExtensionsGenerator extGen = new ExtensionsGenerator();

            // Add key usage extension
            org.bouncycastle.asn1.x509.KeyUsage keyUsage = new org.bouncycastle.asn1.x509.KeyUsage(
                    org.bouncycastle.asn1.x509.KeyUsage.digitalSignature |
                    org.bouncycastle.asn1.x509.KeyUsage.keyEncipherment);
            // Key usage is marked critical and fixed to digitalSignature plus keyEncipherment,
            // whatever the caller passes.
            extGen.addExtension(Extension.keyUsage, true, keyUsage);

            // Add extended key usage extension
            KeyPurposeId[] extKeyUsage = {
                    KeyPurposeId.id_kp_clientAuth,
                    KeyPurposeId.id_kp_serverAuth
            };
            // Extended key usage, non-critical, requests both client and server authentication.
            extGen.addExtension(Extension.extendedKeyUsage, false,
                    new org.bouncycastle.asn1.x509.ExtendedKeyUsage(extKeyUsage));

            // Add subject alternative name extension
            if (altNames != null && !altNames.isEmpty()) {
                // Each pair carries a GeneralName tag on the left and its string value on the
                // right, e.g. (2, "host.example") for a DNS name; the extension is omitted when
                // the list is null or empty.
                GeneralName[] namesArr = altNames.stream().map(n -> new GeneralName(n.getLeft(), n.getRight()))
                        .toArray(GeneralName[]::new);
                extGen.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(namesArr));
            }

            // Add the extensions as an attribute to the CSR
            builder.addAttribute(PKCSObjectIdentifiers.pkcs_9_at_extensionRequest, extGen.generate());

            JcaContentSignerBuilder signerBuilder = new JcaContentSignerBuilder(algorithm);
            // The requested extensions travel inside the PKCS#9 extensionRequest attribute added
            // above; build signs the request, and signer or encoding failures become
            // CASCertificateException.
            return builder.build(signerBuilder.build(keyPair.getPrivate())).getEncoded();
        } catch (IOException | OperatorCreationException e) {
            throw new CASCertificateException(e, "Failed to create certificate signing request");
        }
    }

    /**
     * Creates a certificate whose issuer equals its subject, signed by keyPair's own private key;
     * unlike createCSR it adds no key usage extensions, only the optional SAN.
     */
    public Certificate createSelfSignedCert(String subject, List<Pair<Integer, String>> altNames, KeyPair keyPair)
            throws CASCertificateException {
        try {
            SecureRandom random = SecureRandom.getInstance(DEFAULT_RANDOMIZER);
            // The serial is a random int from the full 32-bit range of the DEFAULT SecureRandom.
            BigInteger serialNumber = BigInteger.valueOf(random.nextInt());

            Date notBefore = new Date();
            // Validity runs from now to now plus SSCERT_VALIDITY_MS, one day by default.
            Date notAfter = new Date(System.currentTimeMillis() + SSCERT_VALIDITY_MS);

            // Rewraps the key's standard X.509 SubjectPublicKeyInfo encoding as the Bouncy Castle
            // structure the builder expects.
            SubjectPublicKeyInfo subjPubKeyInfo =
                SubjectPublicKeyInfo.getInstance(
                    ASN1Sequence.getInstance(keyPair.getPublic().getEncoded()));

            // Parsed with the default BCStyle, so the subject must use attribute names it knows,
            // such as those generateSubject writes.
            X500Name dirName = new X500Name(subject);
            X509v3CertificateBuilder certBuilder = new X509v3CertificateBuilder(
                    dirName,
                    serialNumber,
                    notBefore,
                    notAfter,
                    dirName,
                    subjPubKeyInfo);

            ContentSigner sigGen = new JcaContentSignerBuilder(SELF_SIGNED_ALGORITHM).build(keyPair.getPrivate());

            if (altNames != null && !altNames.isEmpty()) {
                GeneralName[] namesArr = altNames.stream().map(n -> new GeneralName(n.getLeft(), n.getRight()))
                        .toArray(GeneralName[]::new);
                certBuilder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(namesArr));
            }
            // Converts the Bouncy Castle holder into a JCA certificate; errors from the random
            // source, signing, encoding or conversion all become CASCertificateException.
            return new JcaX509CertificateConverter().getCertificate(certBuilder.build(sigGen));
        } catch (IOException | OperatorCreationException | CertificateException | NoSuchAlgorithmException e) {
            throw new CASCertificateException(e, "Failed to create self-signed certificate ");
        }
    }

    /**
     * Moves a trailing CN to the front: the RFC 4519 style parses with RDN order reversed, and
     * that order is kept only when its first value equals the first CN value. "C=US,O=Org,CN=host"
     * reverses to CN=host first and returns "CN=host,O=Org,C=US"; "CN=host,O=Org,C=US" reverses to
     * C=US first, "US" differs from "host", so the original order returns.
     */
    public static String getSubjectInReverseOrder(String subject) {
        if (CommonUtils.isStringNullOrEmpty(subject)) {
            // Null or empty input gives an empty string rather than an exception.
            return "";
        }
        X500Name x500name = new X500Name(RFC4519Style.INSTANCE, subject);
        RDN[] rdns = x500name.getRDNs();

        X500Name defaultx500Name = new X500Name(subject);
        RDN[] rdnDefault = defaultx500Name.getRDNs(BCStyle.CN);

        // Without any CN the comparison is skipped and the reversed order is returned; only values
        // are compared, not attribute types.
        if (rdns.length > 0 && rdnDefault.length > 0) {
            if (!rdns[0].getFirst().getValue().equals(rdnDefault[0].getFirst().getValue())) {
                return new X500Name(subject).toString();
            }
        }

        return new X500Name(rdns).toString();
    }

    /**
     * Creates an RSA key pair of keyLength bits, e.g. 2048, from the highest-priority provider
     * offering RSA, choosing the random source to match that provider.
     */
    public KeyPair generateKeyPair(int keyLength) throws NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance(KEYPAIR_ALG);
        SecureRandom randomizer;
        if ("BCFIPS".equals(keyGen.getProvider().getName())) {
            // For the FIPS provider a SHA-512 HMAC DRBG is seeded from an entropy source backed by
            // a platform SecureRandom and flagged prediction resistant; build(null, false) passes
            // no nonce and does not ask the DRBG itself for prediction resistance.
            FipsDRBG.Builder drgbBldr = FipsDRBG.SHA512_HMAC
                    .fromEntropySource(new BasicEntropySourceProvider(new SecureRandom(), true));
            randomizer = drgbBldr.build(null, false);
        } else {
            // Any other provider uses SHA1PRNG, which some installed provider must register.
            randomizer = SecureRandom.getInstance(SUN_RANDOMIZER);
        }
        keyGen.initialize(keyLength, randomizer);
        return keyGen.generateKeyPair();
    }

    /**
     * Loads each parsable TRUSTED CERTIFICATE block from a UTF-8 file into trustStore as trusted
     * entries; an unreadable file raises CASCertificateException, while a bad single certificate
     * is logged and skipped.
     */
    public void includeCertsFromPem(KeyStore trustStore, String trustStoreFile, boolean filterLegacyAlgorithms)
        throws CASCertificateException {
        List<String> certsStrings;
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(trustStoreFile), StandardCharsets.UTF_8))) {
            certsStrings = getCertStrings(bufferedReader);
        } catch (IOException e) {
            throw new CASCertificateException(e, "Failed reading bundled ca cert file [" + trustStoreFile + "]: ");
        }

        // An empty list, e.g. from a file holding only plain BEGIN CERTIFICATE blocks, is logged
        // and leaves the store untouched.
        if (certsStrings.isEmpty()) {
            LOGGER.logBuilderInfo(new Object[] { "certs list for ", trustStoreFile,
                    " file is empty. Nothing to import" });
            return;
        }

        for (String caString : certsStrings) {
            X509Certificate certificate;
            try {
                certificate = CertificateUtil.certFromBase64String(caString);
            } catch (CertificateException e) {
                LOGGER.logBuilderWarn(new Object[] {"Failed creating X509 cert [{0}] from cert[", caString, "]: ", e});
                continue;
            }
            // With filtering on, MD2 and MD5 RSA signatures hit the continue, which applies to the
            // enclosing for loop rather than the switch; every other name falls to default and is
            // added.
            if (filterLegacyAlgorithms) {
                switch (certificate.getSigAlgName().toLowerCase()) {
                    case MD2_WITH_RSA_ENCRYPTION:
                        // fall through
                    case MD5_WITH_RSA_ENCRYPTION:
                        // Skipping deprecated algorithms
                        continue;
                    default:
                        // other algorithms are accepted
                        break;
                }
            }

            LOGGER.logBuilderFinest(new Object[] { "include ", certificate.getIssuerDN().getName(),
                    " into java KeyStore" });
            try {
                // A fresh random UUID alias per certificate means entries never replace each
                // other, so importing the same file twice stores each certificate twice; trusted
                // certificate entries carry no password, hence null. A KeyStoreException, e.g. on
                // an unloaded store, is logged and the loop goes on.
                trustStore.setEntry(UUID.randomUUID().toString(), new KeyStore.TrustedCertificateEntry(certificate),
                    null);
            } catch (KeyStoreException e) {
                LOGGER.logBuilderWarn(
                    new Object[] { "Failed adding cert [", certificate.getIssuerDN().getName(), "] to KeyStore", e });
            }
        }
    }

    /**
     * Scans with two states: outside a block it waits for a line starting with the BEGIN marker,
     * inside it appends each line plus a newline until a line starting with the END marker.
     * Markers are excluded, text outside blocks is ignored, and a block with no END line before
     * end of input is dropped.
     */
    public static List<String> getCertStrings(BufferedReader bufferedReader) throws IOException {
        List<String> result = new ArrayList<>();
        StringBuilder stringBuilder = null;
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            if (stringBuilder == null) {
                if (line.startsWith(BEGIN_TRUSTED_CERT)) {
                    stringBuilder = new StringBuilder();
                }
            } else {
                if (line.startsWith(END_TRUSTED_CERT)) {
                    result.add(stringBuilder.toString());
                    // Resetting to null returns to the outside state; while a block is open, a
                    // second BEGIN line is just appended as content.
                    stringBuilder = null;
                } else {
                    stringBuilder.append(line).append("\n");
                }
            }
        }

        return result;
    }

    /**
     * Accepts a block with or without its markers: both are removed, all whitespace is stripped,
     * and the rest is Base64-decoded and parsed as one X.509 certificate, so two lines of Base64
     * from getCertStrings become one continuous string.
     */
    public static X509Certificate certFromBase64String(String certString) throws CertificateException {
        String base64Cert = certString.replaceAll(BEGIN_TRUSTED_CERT, "")
                .replaceAll(END_TRUSTED_CERT, "")
                .replaceAll("\\s+","");

        LOGGER.logBuilderFinest(new Object[]{ "Convert to cert base64[", base64Cert, "]"});

        // Whitespace has to go first because the basic decoder, unlike the MIME decoder, does not
        // skip line breaks.
        byte[] decoded = Base64.getDecoder().decode(base64Cert);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(decoded));
    }
}
