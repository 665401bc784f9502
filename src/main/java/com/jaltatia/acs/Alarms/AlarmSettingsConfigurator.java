/*
 * Supplies the certificate audit and the disk audit with their numbers from a single source. Each
 * getter delegates to SecurityUtils.getIntProperty with the alarms file name, its own key and a
 * fallback. AcsBootStrap hands one instance to both the disk space audit and the certificate
 * audit.
 */
package com.jaltatia.acs.Alarms;

import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.audit.DiskAuditThresholdConfigurator;
import com.jaltatia.cas.audit.certificate.CertificateAuditConfigurator;

/**
 * Settings of the certificate expiry and disk space audits, read from the alarms properties file
 * on every call, with defaults for keys that are absent.
 */
public class AlarmSettingsConfigurator implements CertificateAuditConfigurator, DiskAuditThresholdConfigurator {

    /**
     * Name of the properties file passed to SecurityUtils; DiskSpaceAlarm reads its audit interval
     * from the same file.
     */
    private static final String ALARM_FILE = "alarms";
    private static final String CERTIFICATE_EXPIRATION_WARNING_PERIOD = "certificate_expiration_warning_period";
    private static final String CERTIFICATE_AUDIT_HOUR = "certificate_audit_hour";
    private static final String DISK_SPACE_CRITICAL_THRESHOLD = "disk_space_critical_threshold";
    private static final String DISK_SPACE_WARN_THRESHOLD = "disk_space_warn_threshold";
    private static final String DISK_SPACE_CLEANUP_THRESHOLD = "disk_space_cleanup_threshold";

    @Override
    public int getCertificateExpirationWarningPeriod() {
        // Returns 30 when the key is missing.
        return SecurityUtils.getIntProperty(ALARM_FILE, CERTIFICATE_EXPIRATION_WARNING_PERIOD, 30);
    }

    @Override
    public int getCertificateAuditHour() {
        // Returns 2 when the key is missing.
        return SecurityUtils.getIntProperty(ALARM_FILE, CERTIFICATE_AUDIT_HOUR, 2);
    }

    @Override
    public int getThresholdCriticalMemPercent() {
        // With the defaults, warn (80) sits below cleanup (85), which sits below critical (90).
        // The values are returned as read, so this order holds only if the file keeps it.
        return SecurityUtils.getIntProperty(ALARM_FILE, DISK_SPACE_CRITICAL_THRESHOLD, 90);
    }

    @Override
    public int getThresholdWarnMemPercent() {
        return SecurityUtils.getIntProperty(ALARM_FILE, DISK_SPACE_WARN_THRESHOLD, 80);
    }

    @Override
    public int getThresholdCleanupMemPercent() {
        return SecurityUtils.getIntProperty(ALARM_FILE, DISK_SPACE_CLEANUP_THRESHOLD, 85);
    }
}
