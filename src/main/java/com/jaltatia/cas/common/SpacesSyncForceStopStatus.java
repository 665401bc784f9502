package com.jaltatia.cas.common;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether a stop of the running Spaces user synchronization was requested on this node.
 */
public final class SpacesSyncForceStopStatus {

    private static final AtomicBoolean TRIGGERED = new AtomicBoolean(false);

    private SpacesSyncForceStopStatus() {
    }

    public static boolean isSpacesSyncForceStopTriggered() {
        return TRIGGERED.get();
    }

    public static void setSpacesSyncForceStopTriggered(boolean triggered) {
        TRIGGERED.set(triggered);
    }
}
