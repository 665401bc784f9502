package com.jaltatia.cas.logger;

import com.jaltatia.cas.logger.helper.EventCode;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An alarm with a raise and a clear event code. raise logs the raise event only when the alarm is
 * not raised yet and clear logs the clear event only when it is raised, so each change of state
 * is written once; forceRaise logs the raise event every time. Whether an alarm is raised is kept
 * by its raise event, so every instance for the same event sees it.
 */
public class Alarm {

    private static final Logger ALARM_LOGGER = LoggerManager.getLogger(LoggerManager.ALARM_LOGGER_NAME);

    private final EventCode raiseCode;
    private final EventCode clearCode;

    /** The raise event ids of the alarms that are raised. */
    private static final Set<String> RAISED = ConcurrentHashMap.newKeySet();

    public Alarm(EventCode raiseCode, EventCode clearCode) {
        this.raiseCode = raiseCode;
        this.clearCode = clearCode;
    }

    public synchronized void raise(Object... details) {
        raise(null, details);
    }

    public synchronized void raise(Throwable cause, Object... details) {
        if (RAISED.add(raiseCode.toString())) {
            ALARM_LOGGER.logEvent(raiseCode, cause, details);
        }
    }

    public synchronized void forceRaise(Object... details) {
        forceRaise(null, details);
    }

    public synchronized void forceRaise(Throwable cause, Object... details) {
        RAISED.add(raiseCode.toString());
        ALARM_LOGGER.logEvent(raiseCode, cause, details);
    }

    public synchronized void clear(Object... details) {
        if (RAISED.remove(raiseCode.toString())) {
            ALARM_LOGGER.logEvent(clearCode, details);
        }
    }

    public synchronized boolean isAlarmRaised() {
        return RAISED.contains(raiseCode.toString());
    }
}
