package com.jaltatia.acs.ivew.service.sync;

/**
 * Synchronization with the iView 9.0 server.
 */
public interface IViewSyncService {

    boolean isConnected();

    /**
     * Rebuilds the local copy of the iView users from the server.
     */
    void scheduleCacheResync();
}
