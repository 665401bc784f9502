/*
 * Audits the free space of the disk that holds the given directory. runAudit hands the two alarm
 * fields to the base class's two-argument checkDiskSpace. The five-argument override receives the
 * totals and thresholds and passes them to alarmIfNecessary. Only raising and clearing the
 * critical alarm are logged here. The delay before each run comes from the alarms file.
 */
package com.jaltatia.acs.Alarms;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.acs.utils.SecurityUtils;
import com.jaltatia.cas.audit.AbstractDiskSpaceAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.audit.DiskAuditThresholdConfigurator;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.File;
import java.util.Date;

/**
 * The disk space audit of this server: raises and clears the AADS server disk space warning and
 * critical alarms for the disk that holds the given directory.
 */
public class DiskSpaceAlarm extends AbstractDiskSpaceAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(DiskSpaceAlarm.class.getName());
    private static final String ALARM_FILE = "alarms";
    private static final String DISK_SPACE_AUDIT_INTERVAL = "disk_space_audit_interval";
    /**
     * Fallback audit interval, used when the alarms file has no disk_space_audit_interval key.
     */
    private static final int SIXTY = 60;

    /**
     * Each Alarm pairs a raise event code with the matching clear event code. The pairs are
     * created once per audit object and given to every run.
     */
    private final Alarm warningAlarm = new Alarm(EventCodes.AADS_SERVER_DISK_SPACE_WARNING_THRESHOLD,
            EventCodes.AADS_SERVER_DISK_SPACE_BELOW_WARNING_THRESHOLD);
    private final Alarm criticalAlarm = new Alarm(EventCodes.AADS_SERVER_DISK_SPACE_CRITICAL_THRESHOLD,
            EventCodes.AADS_SERVER_DISK_SPACE_BELOW_CRITICAL_THRESHOLD);

    public DiskSpaceAlarm(File installDirectoryFile, DiskAuditThresholdConfigurator thresholdConfigurator, AuditManager auditManager) {
        super("Disk space alarm", installDirectoryFile, thresholdConfigurator, auditManager);
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        // The date argument is not used. The delay is the configured interval, or 60 when the key
        // is absent, and it is read again on each call.
        return SecurityUtils.getIntProperty(ALARM_FILE, DISK_SPACE_AUDIT_INTERVAL, SIXTY);
    }

    @Override
    protected void runAudit() {
        checkDiskSpace(warningAlarm, criticalAlarm);
    }

    @Override
    protected void checkDiskSpace(long totalSpace, long freeSpace, Thresholds thresholds, Alarm warningAlarm, Alarm criticalAlarm) {
        // The argument order swaps here: alarmIfNecessary takes free space before total space, the
        // reverse of this method's parameters.
        alarmIfNecessary(freeSpace, totalSpace, thresholds, warningAlarm, criticalAlarm);
    }

    @Override
    protected void onCriticalRaised(long freeSpace, long totalSpace, Thresholds thresholds) {
        // Logged at error level with the raw byte counts and the directory whose disk was
        // measured.
        LOGGER.logBuilderError("Disk space critical: ", freeSpace, " bytes usable out of ", totalSpace, " on ", getInstallDirectoryFile());
    }

    @Override
    protected void onCriticalCleared(long freeSpace, long totalSpace, Thresholds thresholds) {
        // Clearing is logged only at fine level. No hook for the warning alarm is overridden in
        // this class.
        LOGGER.logBuilderFine("Disk space below the critical threshold on ", getInstallDirectoryFile());
    }
}
