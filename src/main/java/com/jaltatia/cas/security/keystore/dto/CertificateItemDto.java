/*
 * Mutable bean holding the displayed details of one certificate. Equality and the hash code both
 * use all four fields, so two items match only when the subject, issuer and both dates all match,
 * with a null equal only to a null.
 */
package com.jaltatia.cas.security.keystore.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Displayed details of one certificate: subject, issuer and validity period.
 */
public class CertificateItemDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String subject;
    private String issuer;
    /**
     * The Date values are stored and returned by reference, so changing a returned Date alters
     * this object and its hash code.
     */
    private Date validFrom;
    private Date validTo;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    @Override
    public int hashCode() {
        // This uses the same four fields as equals, so equal items always hash alike; changing a
        // field while the item sits in a hash set can leave it unfindable.
        return Objects.hash(subject, issuer, validFrom, validTo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Because getClass is compared, an instance of a subclass never equals an instance of this
        // class.
        if (obj == null || getClass() != obj.getClass())
            return false;
        CertificateItemDto other = (CertificateItemDto) obj;
        return Objects.equals(subject, other.subject) && Objects.equals(issuer, other.issuer)
                && Objects.equals(validFrom, other.validFrom) && Objects.equals(validTo, other.validTo);
    }

    @Override
    public String toString() {
        return "CertificateItemDto [subject=" + subject + ", issuer=" + issuer + ", validFrom=" + validFrom
                + ", validTo=" + validTo + "]";
    }
}
