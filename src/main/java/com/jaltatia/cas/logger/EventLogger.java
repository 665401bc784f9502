package com.jaltatia.cas.logger;

/**
 * Writes LogEvents to one log (the audit or the security log), each at the level of its event
 * code.
 */
public class EventLogger {

    private final Logger logger;

    EventLogger(Logger logger) {
        this.logger = logger;
    }

    public void logEvent(LogEvent event) {
        Object failure = event.getFailure();
        Throwable throwable = failure instanceof Throwable ? (Throwable) failure : null;
        Object failureText = throwable != null ? throwable.toString() : failure;
        logger.logEvent(event.getEventCode(), throwable,
                "actor=" + event.getActor(),
                "target=" + event.getTarget(),
                "detail=" + event.getTargetDetail(),
                "old=" + event.getOldValue(),
                "new=" + event.getNewValue(),
                "result=" + (failureText == null ? "success" : "failure: " + failureText));
    }
}
