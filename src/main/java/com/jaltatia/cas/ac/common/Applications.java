package com.jaltatia.cas.ac.common;

/**
 * The applications the platform runs as, named by the application.name setting. UNKNOWN stands
 * for any other name, so callers reach their default branch instead of failing.
 */
public enum Applications {
    AADS, CSA, AMM, UNKNOWN;

    /**
     * @return the application of the given name (any case), UNKNOWN for a null or other name
     */
    public static Applications getApplicationName(String name) {
        if (name != null) {
            for (Applications application : values()) {
                if (application != UNKNOWN && application.name().equalsIgnoreCase(name.trim())) {
                    return application;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * The application.name setting may hold a longer name that starts with the short one, such as
     * "AADS-main"; this finds the application by that leading name.
     */
    public static Applications getByLongName(String longName) {
        if (longName != null) {
            String upper = longName.trim().toUpperCase();
            for (Applications application : values()) {
                if (application != UNKNOWN && upper.startsWith(application.name())) {
                    return application;
                }
            }
        }
        return UNKNOWN;
    }
}
