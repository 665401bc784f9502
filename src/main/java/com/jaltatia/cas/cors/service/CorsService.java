/*
 * Thin service over CorsConfigurationStore in which each method forwards one call. A
 * CommonDataStoreException is logged and rethrown as CorsServiceException, with the type,
 * configuration or interface in its message. Only saveCorsConfiguration writes an audit event, and
 * only after the store accepted the write; updateSameSite changes stored data without an audit
 * entry.
 */
package com.jaltatia.cas.cors.service;

import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.cors.dao.CorsConfigDO;
import com.jaltatia.cas.cors.dao.CorsConfigurationStore;
import com.jaltatia.cas.cors.dao.CorsType;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

/**
 * Reads and stores the ADMIN and SERVICE CORS configuration through CorsConfigurationStore. A
 * saved configuration is audited with the user who changed it.
 */
public class CorsService {

    private static final Logger LOGGER = LoggerManager.getLogger(CorsService.class.getName());
    private static final EventLogger AUDIT_LOGGER = LoggerManager.getAuditLogger();

    private final CorsConfigurationStore corsConfigurationStore;

    public CorsService(CorsConfigurationStore corsConfigurationStore) {
        this.corsConfigurationStore = corsConfigurationStore;
    }

    /**
     * @return the stored configuration of the type, or null when none is stored
     */
    public CorsConfigDO getCorsConfiguration(CorsType corsType) throws CorsServiceException {
        try {
            return corsConfigurationStore.getCorsConfiguration(corsType);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to read the CORS configuration ", corsType, e.getMessage());
            // The store exception stays as the cause, so callers can reach the data store failure
            // behind it.
            throw new CorsServiceException("Failed to read the CORS configuration " + corsType, e);
        }
    }

    public void saveCorsConfiguration(CorsConfigDO corsConfig, String user) throws CorsServiceException {
        try {
            corsConfigurationStore.saveCorsConfiguration(corsConfig);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to save the CORS configuration ", corsConfig, e.getMessage());
            throw new CorsServiceException("Failed to save the CORS configuration " + corsConfig, e);
        }
        // Reached only when the save did not throw, so a failed save is never audited. The event
        // carries the changing user, the CORS type name and the configuration's toString text.
        AUDIT_LOGGER.logEvent(new LogEvent(EventCodes.CORS_CONFIG_CHANGED, user, corsConfig.getCorsType().name(),
                null, null, corsConfig.toString(), null));
    }

    public void updateSameSite(String sameSite, String interfaceType) throws CorsServiceException {
        try {
            // No audit event follows this write, unlike saveCorsConfiguration.
            corsConfigurationStore.updateSameSite(sameSite, interfaceType);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update the SameSite value of ", interfaceType, e.getMessage());
            throw new CorsServiceException("Failed to update the SameSite value of " + interfaceType, e);
        }
    }
}
