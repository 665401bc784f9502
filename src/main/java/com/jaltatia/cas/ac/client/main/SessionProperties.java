package com.jaltatia.cas.ac.client.main;

/**
 * Settings of the current console session that pages read.
 */
public final class SessionProperties {

    private static int dataRefreshInterval;
    private static boolean restartInProgress;

    private SessionProperties() {
    }

    /**
     * How often pages poll the server, in milliseconds.
     */
    public static int getDataRefreshInterval() {
        return dataRefreshInterval;
    }

    static void setDataRefreshInterval(int interval) {
        dataRefreshInterval = interval;
    }

    /**
     * True once a restart of the service has begun; pages then stop polling.
     */
    public static boolean isRestartInProgress() {
        return restartInProgress;
    }

    static void setRestartInProgress(boolean inProgress) {
        restartInProgress = inProgress;
    }
}
