package com.jaltatia.cas.notification.longpoll;

import java.util.Date;

/**
 * The data a long poll answers with, together with its version. A poll whose client already holds
 * the current version waits until a notification changes it.
 */
public abstract class LongPollDataResource {

    public abstract Object getResource() throws LongPollResourceException;

    /**
     * @return the current version, used as the entity tag of the answer
     */
    public abstract String getVersionString() throws LongPollResourceException;

    public abstract Date getLastUpdateDate() throws LongPollResourceException;
}
