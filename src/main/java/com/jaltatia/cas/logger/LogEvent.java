/*
 * Holds the facts of one audit or security event until an EventLogger writes them. It writes each
 * field as one "name=value" part, and it reads a null failure as success. The event code is fixed
 * when the event is built; actor, old and new values and the failure can be set later; target and
 * target detail come only from the full constructor.
 */
package com.jaltatia.cas.logger;

import com.jaltatia.cas.logger.helper.EventCode;

/**
 * One audit or security event: what happened (the event code), who did it, to what, the values
 * before and after, and the failure if it did not succeed.
 */
public class LogEvent {

    /**
     * Final, and also the only field the short constructor sets; EventLogger takes the log level
     * from this code.
     */
    private final EventCode eventCode;
    private String actor;
    private Object target;
    private Object targetDetail;
    private Object oldValue;
    private Object newValue;
    private Object failure;

    /**
     * Leaves every other field null, so the event is logged as a success with "null" for each
     * missing part until the setters fill it.
     */
    public LogEvent(EventCode eventCode) {
        this.eventCode = eventCode;
    }

    public LogEvent(EventCode eventCode, String actor, Object target, Object targetDetail, Object oldValue,
            Object newValue, Object failure) {
        this.eventCode = eventCode;
        this.actor = actor;
        this.target = target;
        this.targetDetail = targetDetail;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.failure = failure;
    }

    public EventCode getEventCode() {
        return eventCode;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public Object getTarget() {
        return target;
    }

    public Object getTargetDetail() {
        return targetDetail;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public void setOldValue(Object oldValue) {
        this.oldValue = oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void setNewValue(Object newValue) {
        this.newValue = newValue;
    }

    public Object getFailure() {
        return failure;
    }

    /**
     * A Throwable is logged with its stack trace and its toString as the failure text; any other
     * non-null value is written as text; null means success.
     */
    public void setFailure(Object failure) {
        this.failure = failure;
    }
}
