package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditDelayException;

/**
 * Interface to fetch configuration data for the Certificate expiration audit. The
 * CertificateAuditor will fetch the certificates; this class will fetch the other data.
 */
public interface CertificateAuditConfigurator
{

    /**
     * Gets the certificate expiration warning period.
     *
     * @return The certificate expiration warning period.
     *
     * @throws CertificateAuditConfiguratorException
     *             Thrown if the certificate expiration warning period cannot be retrieved.
     */
    int getCertificateExpirationWarningPeriod() throws CertificateAuditConfiguratorException;

    /**
     * Gets the hour to run the certificate audit.
     *
     * @return The hour to run the certificate audit.
     *
     * @throws AuditDelayException
     *             if the certificate audit hour cannot be retrieved.
     */
    int getCertificateAuditHour() throws AuditDelayException;
}
