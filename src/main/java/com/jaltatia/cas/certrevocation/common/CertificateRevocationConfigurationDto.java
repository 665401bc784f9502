package com.jaltatia.cas.certrevocation.common;

import com.jaltatia.cas.common.CertificateRevocationConfigMethod;
import com.jaltatia.cas.common.CertificateRevocationConfigValidation;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * How server certificates are checked for revocation: the validation (NONE, BEST_EFFORT or
 * MANDATORY, see {@link CertificateRevocationConfigValidation}) and the method (which certificates
 * of a chain, see {@link CertificateRevocationConfigMethod}). Both are kept as the names the
 * administrator sent; they are compared without regard to case.
 */
public class CertificateRevocationConfigurationDto {

    private String validation;
    private String method;

    public String getValidation() {
        return validation;
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return true for BEST_EFFORT and MANDATORY validation, false for NONE or no validation
     */
    @JsonIgnore
    public boolean isRevocationCheckingEnabled() {
        return CertificateRevocationConfigValidation.BEST_EFFORT.name().equalsIgnoreCase(validation)
                || CertificateRevocationConfigValidation.MANDATORY.name().equalsIgnoreCase(validation);
    }

    /**
     * With BEST_EFFORT validation a certificate whose revocation status can't be found passes.
     */
    @JsonIgnore
    public boolean isSoftFailAllowed() {
        return CertificateRevocationConfigValidation.BEST_EFFORT.name().equalsIgnoreCase(validation);
    }

    /**
     * @return true when only the server's own certificate is checked, not the CAs above it
     */
    public boolean checkOnlyEndEntity() {
        return CertificateRevocationConfigMethod.ONLY_END_ENTITY.name().equalsIgnoreCase(method);
    }

    @Override
    public String toString() {
        return "CertificateRevocationConfigurationDto [validation=" + validation + ", method=" + method + "]";
    }
}
