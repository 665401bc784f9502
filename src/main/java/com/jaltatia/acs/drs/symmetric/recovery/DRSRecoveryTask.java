/*
 * Reconciles users between SMGR and AADS staging over one supplied connection. It reads both id
 * sets and keeps the ids that are in SMGR but missing from staging. It passes those ids to
 * updateUsers with false in chunks, then sets the sync status to COMPLETED. On a data-store
 * failure it sets the status to IN_PROGRESS instead. The task closes the connection when it
 * finishes, so each instance can run only once.
 */
package com.jaltatia.acs.drs.symmetric.recovery;

import com.jaltatia.acs.drs.symmetric.dao.SmgrDAO;
import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.google.common.collect.Iterables;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DRSRecoveryTask implements Runnable {
    private static final Log LOGGER = LogFactory.getLog(DRSRecoveryTask.class);
    private final Connection connection;

    public DRSRecoveryTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        
        try {
            SmgrDAO smgrDAO = DaoHolder.getSmgrDao();
            Set<String> csuserIdsFormSMGR = smgrDAO.findUserIdsFromSMGR(connection);
            LOGGER.debug("Size of csuserIdsFormSMGR : - " + csuserIdsFormSMGR.size());
            Set<String> csuserIdsFromAADSStaging = smgrDAO.findUserIdsFromAADSStaging(connection);
            LOGGER.debug("Size of csuserIdsFromAADSStaging : - " + csuserIdsFromAADSStaging.size());
            // Changes the DAO's returned set in place into the difference. For example, SMGR
            // {a,b,c} minus staging {b} leaves {a,c}.
            csuserIdsFormSMGR.removeAll(csuserIdsFromAADSStaging);

            if (!csuserIdsFormSMGR.isEmpty()) {
                List<String> list = new ArrayList<>(csuserIdsFormSMGR);
                LOGGER.info("Recovery is in process for cs user ids count : - " + csuserIdsFormSMGR.size());
                // Bounds each update call to 250 ids. For example, 600 ids become calls of 250,
                // 250 and 100.
                for (List<String> partition : Iterables.partition(list, 250)) {
                    HashSet<String> set = new HashSet<>(partition);
                    smgrDAO.updateUsers(set, false, connection);
                }

                // Reached only when something was recovered; an empty difference leaves the sync
                // status unchanged.
                smgrDAO.updateSyncStatus("COMPLETED", connection);
                LOGGER.info("Data load complete for data count : - " + csuserIdsFormSMGR.size());
            } else {
                LOGGER.info("No need of recovery data is in sync");
            }
        } catch (PGDataStoreException e) {
            try {
                // Marks the sync unfinished; if this write also fails, that failure is only
                // logged.
                DaoHolder.getSmgrDao().updateSyncStatus("IN_PROGRESS", connection);
            } catch (PGDataStoreException e1) {
                LOGGER.error("Error updating sync status   ", e1);
            }
            LOGGER.error("Error while doing recovery task for the AADS DRS sync  ", e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    // closing silently
                }
            }
        }
    }
}
