package com.jaltatia.cas.logger;

import com.jaltatia.cas.logger.helper.EventCode;

/**
 * An alarm with a raise and a clear event code. raise logs the raise event only when the alarm is
 * not raised yet and clear logs the clear event only when it is raised, so each change of state
 * is written once; forceRaise logs the raise event every time.
 */
public class Alarm {

    private static final Logger ALARM_LOGGER = LoggerManager.getLogger(LoggerManager.ALARM_LOGGER_NAME);

    private final EventCode raiseCode;
    private final EventCode clearCode;
    private boolean raised;

    public Alarm(EventCode raiseCode, EventCode clearCode) {
        this.raiseCode = raiseCode;
        this.clearCode = clearCode;
    }

    public synchronized void raise(Object... details) {
        raise(null, details);
    }

    public synchronized void raise(Throwable cause, Object... details) {
        if (!raised) {
            forceRaise(cause, details);
        }
    }

    public synchronized void forceRaise(Object... details) {
        forceRaise(null, details);
    }

    public synchronized void forceRaise(Throwable cause, Object... details) {
        raised = true;
        ALARM_LOGGER.logEvent(raiseCode, cause, details);
    }

    public synchronized void clear(Object... details) {
        if (raised) {
            raised = false;
            ALARM_LOGGER.logEvent(clearCode, details);
        }
    }

    public synchronized boolean isAlarmRaised() {
        return raised;
    }
}
