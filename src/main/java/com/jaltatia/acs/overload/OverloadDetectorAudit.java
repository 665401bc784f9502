package com.jaltatia.acs.overload;

import com.jaltatia.acs.constants.DConst;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.util.Date;

/**
 * This class detects the following: - detect warning load conditions during overload handling to
 * ensure system stability
 * 
 */

public class OverloadDetectorAudit extends AbstractAudit {
    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerManager.getLogger(OverloadDetectorAudit.class
            .getName());

    /** The overLoad controller Service. */
    private final OverloadControllerService overloadControllerService;

    /**
     * Construct a new OverloadDetectorAudit.
     * 
     * @param auditManager a timer.
     * @param overloadController the overload controller Service.
     */
    public OverloadDetectorAudit(AuditManager auditManager,
            OverloadControllerService overloadController) {
        super("ACS Overload Detection Auditor", auditManager);

        this.overloadControllerService = overloadController;

    }

    /**
     * Gets the next audit delay.
     * 
     * @param now the current date and time
     * @return the next audit delay
     * @throws com.jaltatia.cas.audit.AuditDelayException the audit delay exception
     * @see com.jaltatia.cas.audit.AbstractAudit#getNextAuditDelay(java.util.Date)
     */
    @Override
    protected long getNextAuditDelay(Date now) throws AuditDelayException {
        // Fixed period; the current time is ignored.
        return DConst.OVERLOAD_AUDIT_INTERVAL;
    }

    /**
     * Gets the initial delay period.
     * 
     * @param now the current date and time
     * @return the initial delay period
     * @throws com.jaltatia.cas.audit.AuditDelayException the audit delay exception
     * @see com.jaltatia.cas.audit.AbstractAudit#getInitialDelay(java.util.Date)
     */
    @Override
    protected long getInitialDelay(Date now) throws AuditDelayException {
        // The first pass waits OVERLOAD_AUDIT_INITIAL_DELAY beyond a normal interval before
        // checking.
        return DConst.OVERLOAD_AUDIT_INTERVAL + DConst.OVERLOAD_AUDIT_INITIAL_DELAY;
    }

    /**
     * This method is invoke OverloadControllerService timer task.
     * 
     * @see com.jaltatia.cas.audit.AbstractAudit#runAudit()
     */
    @Override
    protected void runAudit() {
        LOGGER.finest("OverloadDetectorAudit start.");
        try {
            // CEException and RuntimeException are logged and do not leave runAudit; Errors are
            // not caught.
            this.overloadControllerService.checkOverload();

        } catch (CEException e) {
            LOGGER.error("Exception executing OverloadDetectorAudit: " + e.getMessage(), e);
        } catch (RuntimeException rEx) {
            LOGGER.error("Runtime error while executing OverloadDetectorAudit: " + rEx.getMessage(),
                    rEx);
        } finally {
            // Resets counters even when checkOverload fails part-way, so the next pass never
            // averages across two intervals. After a successful pass this repeats the reset
            // checkOverload already made.
            this.overloadControllerService.initializeOverloadParams();
        }

        LOGGER.finest("OverloadDetectorAudit Finsihed");
    }
}
