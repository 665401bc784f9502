package com.jaltatia.cas.audit.certificate;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to audit certificates for expiration. Holds a list of certificate auditors. On each cycle
 * it runs the audits and then schedules the next audit at the configured hour.
 */
public class CertificateAudit extends AbstractAudit
{

    /**
     * Initial delay for the audit.
     */
    private static final long INITIAL_DELAY = 15;

    /**
     * Logger for this class.
     */
    private static final Logger LOGGER = LoggerManager.getLogger(CertificateAudit.class.getName());

    /**
     * Flag set when our next audit time must be delayed. This is set whenever the audit
     * configuration could not be read.
     */
    private boolean retry;

    /**
     * Delay before retrying the audit when the audit configuration could not be read.
     */
    private static final long RETRY_DELAY = 10;

    /**
     * List of auditors to run.
     */
    private final List<CertificateAuditor> auditors = new ArrayList<CertificateAuditor>();

    /**
     * Interface to handle gathering the audit configuration data.
     */
    private final CertificateAuditConfigurator certificateAuditConfigurator;

    /**
     * Constructor.
     *
     * @param auditManager
     *            Audit manager for this audit to use when it wants to run.
     * @param certificateAuditConfigurator
     *            Interface to for audit configuration.
     */
    public CertificateAudit(
            AuditManager auditManager,
            CertificateAuditConfigurator certificateAuditConfigurator)
    {
        super("Certificate Audit", auditManager);

        this.certificateAuditConfigurator = certificateAuditConfigurator;
    }

    /**
     * Adds an auditor.
     *
     * @param auditor
     *            The auditor to add.
     */
    public void addAuditor(CertificateAuditor auditor)
    {
        auditors.add(auditor);
    }

    /** {@inheritDoc} */
    @Override
    public void runAudit()
    {
        // Get the current date.
        Date currentDate = new Date();

        // Get the warning date based on the current time.
        long expirationWarningPeriod;
        try
        {
            // The period is read on every run, so a changed value applies at the next audit. The
            // period is a long before the multiplication below because 30 days is 2,592,000,000
            // ms, which is beyond int range.
            expirationWarningPeriod = certificateAuditConfigurator.getCertificateExpirationWarningPeriod();
            // Convert from days to milliseconds.
            expirationWarningPeriod *= 86400000L;
        }
        catch (CertificateAuditConfiguratorException e)
        {
            // Configuration not available; retry the audit shortly.
            retry = true;
            // Returns before any auditor runs. Alarms keep their previous state until a later run
            // reads the configuration.
            return;
        }
        // With a 30-day period, any certificate expiring within the next 30 days falls before this
        // date and gets a warning.
        Date expirationWarningDate = new Date(currentDate.getTime() + expirationWarningPeriod);
        LOGGER.logBuilderInfo("Running certificate audit, ", auditors.size(),
                " certificate stores to audit; warning date is ", expirationWarningDate);

        // Loop through all the auditors.
        for (CertificateAuditor auditor : auditors)
        {
            // A runtime failure in one auditor is logged, and the loop goes on to the next
            // auditor.
            try
            {
                auditor.auditCertificate(currentDate, expirationWarningDate);
            }
            catch (RuntimeException e)
            {
                LOGGER.logException(e,
                        "Runtime exception while running certificate audit for ",
                        auditor.getLogString());
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public long getInitialDelay(Date currentTime)
    {
        // The first run comes a fixed delay after scheduling, whatever the configured audit hour.
        return INITIAL_DELAY;
    }

    /** {@inheritDoc} */
    @Override
    protected long getNextAuditDelay(Date currentTime) throws AuditDelayException
    {
        // retry is set only when runAudit fails to read the configuration. It is reset here, so
        // each failure is followed by exactly one short retry.
        if (retry)
        {
            retry = false;
            return RETRY_DELAY;
        }
        else
        {
            // If the hour cannot be read, AuditDelayException propagates to the caller.
            int auditHour = certificateAuditConfigurator.getCertificateAuditHour();
            return getNextAuditAtFixedHour(currentTime, auditHour);
        }
    }

    /**
     * Gets the auditor count.
     *
     * @return The auditor count.
     */
    public int getAuditorCount()
    {
        return auditors.size();
    }

}
