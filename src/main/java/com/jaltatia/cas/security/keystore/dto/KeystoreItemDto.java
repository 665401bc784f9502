/*
 * Mutable bean pairing a store alias with its certificate details. It defines no equals or
 * hashCode, so two items compare by identity only.
 */
package com.jaltatia.cas.security.keystore.dto;

import java.io.Serializable;

/**
 * One entry of a store: its alias and the details of its certificate.
 */
public class KeystoreItemDto implements Serializable {

    private static final long serialVersionUID = 1L;
    private String alias;
    private CertificateItemDto certificate;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public CertificateItemDto getCertificate() {
        return certificate;
    }

    public void setCertificate(CertificateItemDto certificate) {
        this.certificate = certificate;
    }

    @Override
    public String toString() {
        // The certificate part comes from its own toString; a missing certificate prints as null.
        return "KeystoreItemDto [alias=" + alias + ", certificate=" + certificate + "]";
    }
}
