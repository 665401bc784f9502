package com.jaltatia.cas.ac.common;

/**
 * Helpers of the admin core services.
 */
public final class AdminCoreUtils {

    private AdminCoreUtils() {
    }

    /**
     * @return the cluster server type of this node (upper case), from the
     *         com.jaltatia.cas.application.type setting
     */
    public static String getClusterServerType() {
        return System.getProperty("com.jaltatia.cas.application.type", "").toUpperCase();
    }
}
