/*
 * Carries the details of one X.509 certificate for display, fixed at construction: every field is
 * final and has only a getter. The Date and List values are kept and returned as the same objects
 * that were passed in, with no copy, so later changes to those objects show through the getters.
 */
package com.jaltatia.cas.common.dto;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * The displayed details of an X.509 certificate.
 */
public class CertificateDetailsDto {

    private final BigInteger serialNumber;
    private final String issuer;
    private final String subject;
    private final Date validFrom;
    private final Date validTo;
    private final String signatureAlgorithm;
    private final boolean certificateAuthority;
    private final String fingerprint;
    /**
     * Each list keeps whatever order and length the caller passed, including null or empty.
     */
    private final List<String> subjectAlternativeNames;
    private final List<String> issuerAlternativeNames;

    /**
     * Takes the ten values in field order and checks none of them, so any argument may be null
     * except the primitive certificateAuthority.
     */
    public CertificateDetailsDto(BigInteger serialNumber, String issuer, String subject, Date validFrom, Date validTo,
            String signatureAlgorithm, boolean certificateAuthority, String fingerprint,
            List<String> subjectAlternativeNames, List<String> issuerAlternativeNames) {
        this.serialNumber = serialNumber;
        this.issuer = issuer;
        this.subject = subject;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.signatureAlgorithm = signatureAlgorithm;
        this.certificateAuthority = certificateAuthority;
        this.fingerprint = fingerprint;
        this.subjectAlternativeNames = subjectAlternativeNames;
        this.issuerAlternativeNames = issuerAlternativeNames;
    }

    public BigInteger getSerialNumber() {
        return serialNumber;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getSubject() {
        return subject;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public boolean isCertificateAuthority() {
        return certificateAuthority;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public List<String> getSubjectAlternativeNames() {
        return subjectAlternativeNames;
    }

    public List<String> getIssuerAlternativeNames() {
        return issuerAlternativeNames;
    }
}
