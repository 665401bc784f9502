/*
 * Blocks requests until the directory sync status reads as something other than IN_PROGRESS. A
 * single shared instance caches the last fetched status and re-reads it only while it is null or
 * IN_PROGRESS. The initial DRS flag is set once the status is final, or at once for CSA and
 * decoupled deployments.
 */
package com.jaltatia.acs.datalayer.helper;

import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.WSException;
import com.jaltatia.acs.flags.AADSServiceFlags;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import javax.ws.rs.core.Response;

public class AADSServiceStatusChecker {
    
    private static final Logger LOGGER = LoggerManager.getLogger(AADSServiceStatusChecker.class.getName());
    private static final AADSServiceStatusChecker INSTANCE = new AADSServiceStatusChecker();
    /**
     * Cached sync status shared by every caller of the singleton. Null means it has not been
     * fetched yet.
     */
    private String smgrSyncStatus = null;
    private static final String IN_PROGRESS = "IN_PROGRESS";
    
    public static AADSServiceStatusChecker getInstance() {
        return INSTANCE;
    }
    
    public void checkIfAADSIsReady() throws WSException {
        // These deployment modes skip the status lookup entirely and are always treated as ready.
        if(AADSUtils.isCsaDeployment() || AADSUtils.isAuraDecoupled()){
            AADSServiceFlags.setIntialDRSStatusFlag(true);
            return;
        }
        // After a non-IN_PROGRESS status is cached, later calls never query the store again.
        if (smgrSyncStatus == null || smgrSyncStatus.trim().equals(IN_PROGRESS)) {
            try {
                smgrSyncStatus = DirectoryInfraProvider.getInstance().getDrsDAOInstance().findCurrentDRSStatus();
                LOGGER.logBuilderInfo("Current AADS sync status fetched and is  ", smgrSyncStatus);
            } catch (CommonDataStoreException exception) {
                // A datastore failure is reported as 500, not 503, so callers can tell it apart
                // from a sync that is still running.
                WSException ws = new WSException(Response.Status.INTERNAL_SERVER_ERROR, Error_CE.ERROR_CE_0000000,
                        "Unexpected Error");
                LOGGER.logException(exception, "Unable to get SMGR sync status");
                throw ws;
            }
        }
        // A status that is still null or IN_PROGRESS after the fetch rejects the call with 503.
        // The next call fetches the status again.
        if (smgrSyncStatus == null || smgrSyncStatus.trim().equals(IN_PROGRESS)) {

            LOGGER.logBuilderWarn("AADS sync status is not complete  ", smgrSyncStatus);
            WSException ws = new WSException(Response.Status.SERVICE_UNAVAILABLE, Error_CE.ERROR_CE_4007,
                    "AADS service is unavailable please try later");
            LOGGER.logException(ws);
            throw ws;
        } else {
            LOGGER.logBuilderFinest("AADS sync status is complete", smgrSyncStatus);
            AADSServiceFlags.setIntialDRSStatusFlag(true);
        }
    }
}
