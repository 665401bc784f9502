package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AuditMessage;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/**
 * Class to audit a certificate for expiration. This class is designed to be extended to support
 * retrieval of various classes of certificate (JKS, DER).
 */
public abstract class CertificateAuditor
{

    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(CertificateAuditor.class.getName());

    /**
     * Alarm to raise/clear when the audit fails/passes.
     */
    private final Alarm alarm;

    /**
     * String to uniquely identify the certificate for the logs.
     */
    private final String logString;

    /**
     * Constructor.
     *
     * @param logString
     *            String to use for logging name of certificate.
     * @param alarm
     *            Alarm to raise/clear based on outcome of audit.
     */
    public CertificateAuditor(String logString, Alarm alarm)
    {
        this.logString = logString;
        this.alarm = alarm;
    }

    /**
     * Audits the certificate which this class is configured to audit.
     *
     * @param currentDate
     *            Current time of the audit.
     * @param expirationWarningDate
     *            Date to use as the warning date. If a certificate's expiration is after this date,
     *            no warning will be generated.
     */
    public void auditCertificate(Date currentDate,
            Date expirationWarningDate)
    {
        LOGGER.logBuilderInfo("Auditing certificate: ", getLogString());

        try
        {
            // If retrieval throws, the per-certificate checks are skipped. The alarm is then
            // raised below and is not cleared in this run.
            List<X509Certificate> certificates = retrieveCertificate();

            // Records whether any certificate raised the alarm in this run, so a later passing
            // certificate cannot clear it.
            boolean raiseAlarm = false;

            for (X509Certificate certificate : certificates)
            {
                // Each certificate is tested on its own, so one failure does not stop the others
                // from being checked.
                try
                {

                    LOGGER.logBuilderFinest("Certificate contents: ", certificate);


                    // Check the certificate expiration against the current and warning dates.
                    testCertificateDate(certificate, currentDate, expirationWarningDate);

                    // Valid certificate. Log it.
                    String subjectDN = null, issuerDN = null;
                    // Subject and issuer are null-checked only for the log line. If either is
                    // missing, null is logged in its place.
                    if (certificate.getSubjectDN() != null)
                    {
                        subjectDN = certificate.getSubjectDN().getName();
                    }
                    if (certificate.getIssuerDN() != null)
                    {
                        issuerDN = certificate.getIssuerDN().getName();
                    }

                    LOGGER.logBuilderInfo("Certificate store ", getLogString(),
                            " and certificate subject ", subjectDN, " and certificate issuer ", issuerDN, " passed audit.");
                }
                catch (CertificateGotExpiredException
                        | CertificateToBeExpiredException e)
                {
                    LOGGER.logException(e, "Certificate ", getLogString(),
                            " failed audit: ", e.getMessage());
                    // With no alarm configured, failures are only logged, and raiseAlarm stays
                    // false.
                    if (getAlarm() != null)
                    {
                        raiseAlarm = true;
                        getAlarm().raise(e, e.getMessage());
                    }
                }

            }// End of for.

            // If we haven't raised the alarm for any certificate.
            if (getAlarm() != null && !raiseAlarm)
            {
                // The alarm is cleared only when every certificate passed. An empty certificate
                // list also leads to a clear.
                getAlarm().clear();
            }

        }
        catch (CertificateAuditException e)
        {
            LOGGER.logException(e, "Certificate ", getLogString(), " failed audit: ", e.getMessage());
            // A retrieval error raises the alarm, and it is never cleared in this run.
            if (getAlarm() != null)
            {
                getAlarm().raise(e, e.getMessage());
            }
        }
    }

    /**
     * Gets the log string for this object.
     *
     * @return The log string.
     */
    public String getLogString()
    {
        return logString;
    }

    /**
     * Retrieves the certificate described from this object's constructor.
     *
     * @return The certificate read.
     *
     * @throws CertificateAuditException
     *             If the certificate cannot be retrieved.
     */
    protected abstract List<X509Certificate> retrieveCertificate() throws CertificateAuditException;

    /**
     * Tests the times of the certificate and the current time against the passed in values.
     *
     * @param certificate
     *            Certificate to test.
     * @param currentDate
     *            Time to use as the current time.
     * @param expirationWarningDate
     *            Date to use as the warning date. If the certificate's expiration is after this
     *            date, no warning will be generated.
     *
     * @throws CertificateGotExpiredException
     *             if current date is after than Certificate expiry date/time.
     * @throws CertificateToBeExpiredException
     *             if the Certificate expiry date is before the warning date.
     */
    protected void testCertificateDate(X509Certificate certificate,
            Date currentDate,
            Date expirationWarningDate)
                    throws CertificateGotExpiredException, CertificateToBeExpiredException
    {
        // Check if the certificate has expired or to be expired.
        if (currentDate.after(certificate.getNotAfter()))
        {
            // Certificate has been expired
            throw new CertificateGotExpiredException(AuditMessage.CERTIFICATE_EXPIRED);
        }
        else if (expirationWarningDate.after(certificate.getNotAfter()))
        {
            // Certificate expires in less than the warning time. Create the exception. First get
            // number of days until the certificate expires.
            long days = (certificate.getNotAfter().getTime() - currentDate.getTime())
                    / 86400000L;

            // The day count is truncated toward zero: 36 hours left gives 1, and under 24 hours
            // gives 0. Both checks use a strict after, so a notAfter equal to either date is not
            // flagged.
            throw new CertificateToBeExpiredException(
                    AuditMessage.CERTIFICATE_WILL_EXPIRE, days);
        }
    }

    /**
     * Gets alarm value for audit failure.
     *
     * @return the alarm
     */
    public Alarm getAlarm()
    {
        return alarm;
    }

}
