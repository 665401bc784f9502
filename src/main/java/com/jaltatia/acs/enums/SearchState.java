package com.jaltatia.acs.enums;

/**
 * State of an asynchronous contact search, as stored in acs.async_searches and reported to
 * notification subscribers.
 */
public enum SearchState {

    INPROGRESS, COMPLETED, INVALID;

    public String value() {
        return name();
    }
}
