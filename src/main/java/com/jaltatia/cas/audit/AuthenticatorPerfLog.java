package com.jaltatia.cas.audit;

import com.jaltatia.cas.audit.peg.Pegs;
import com.jaltatia.cas.common.Pair;

import java.util.Date;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;

/**
 * Periodic perflog peg logger.
 *
 */
public class AuthenticatorPerfLog extends AbstractAudit {
    /**
     * A fixed logger name rather than the class name, so these lines go to the AUTH category. The
     * period property is read once at class load; a missing or non-numeric value gives 60.
     */
    private static final Log LOGGER = LogFactory.getLog("AUTH");

    /** Period in seconds between successive perf-log events. Defaults to one minute. */
    private static final long PERFLOG_PERIOD = Long.getLong("com.jaltatia.cas.authenticator.perflog.period", 60);

    /** Reference to set of peg objects maintained by the server. */
    private final Pegs peg;

    /**
     * Create a PerfLog instance with a specified name, manager and pegs.
     * 
     * @param name Name for this instance.
     * @param auditManager Reference to manager maintaining the audit task.
     * @param peg Reference to set of peg objects.
     */
    public AuthenticatorPerfLog(String name, AuditManager auditManager, Pegs peg) {
        super(name, auditManager);
        this.peg = peg;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {
        // Configurable period, one minute by default.
        return PERFLOG_PERIOD;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void runAudit() {
        StringBuilder logLabel = new StringBuilder();
        StringBuilder logValue = new StringBuilder();
        // Labels and values go to two parallel lines; pegs (a,1) and (b,2) produce "a,b" then
        // "1,2".
        for (Pair<String, Object> pair : peg.getPegs()) {
            addElement(logLabel, logValue, pair.getLeft(), pair.getRight());
        }

        LOGGER.info(logLabel);
        LOGGER.info(logValue);
    }

    /**
     * Adds an element to the log as a comma separated label and value.
     * 
     * @param logLabel Stream for emitting labels
     * @param logValue Stream for emitting values
     * @param fieldLabel Label. Ignored if empty. This avoids csv holes that will occur if nulls are
     *            included.
     * @param fieldValue Value. Ignored if label is ignored.
     */
    protected void addElement(StringBuilder logLabel, StringBuilder logValue, String fieldLabel, Object fieldValue) {
        // A null label throws NullPointerException, which run() logs. The separator test checks
        // only logLabel because both builders always grow together. A null value is written as
        // "null".
        if (!fieldLabel.isEmpty()) {
            if (logLabel.length() != 0) {
                logLabel.append(",");
                logValue.append(",");
            }
            logLabel.append(fieldLabel);
            logValue.append(fieldValue);
        }
    }
}
