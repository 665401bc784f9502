/*
 * Copies the process-wide DRS health flag from AADSDRSHealthStatus into the database each time the
 * task runs. Each run maps the flag to SUCCESSFUL or FAILED, opens a new connection from the
 * injected DataSource, and writes the enum name through the SmgrDAO held by DaoHolder. It closes
 * the connection on every path. SQL and data-store failures are logged, not thrown, so a failed
 * write does not end the task.
 */
package com.jaltatia.acs.drs.symmetric.healthcheck;

import com.jaltatia.acs.drs.symmetric.exception.PGDataStoreException;
import com.jaltatia.acs.drs.symmetric.util.DaoHolder;
import com.jaltatia.cas.common.CommonUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.TimerTask;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AADSDrsHealthChecker extends TimerTask {

    /**
     * Kept between runs but reassigned at the start of each run, so its initial value is never
     * written.
     */
    private HealthStatusEnum heathStatus = HealthStatusEnum.SUCCESSFUL;
    private final DataSource dataSource;
    private static final Log LOGGER = LogFactory.getLog(AADSDrsHealthChecker.class);

    public AADSDrsHealthChecker(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        LOGGER.debug("Running AADS Drs health check");
        if (AADSDRSHealthStatus.isDrsHealthOK()) {
            heathStatus = HealthStatusEnum.SUCCESSFUL;
        } else {
            heathStatus = HealthStatusEnum.FAILED;
        }

        Connection connection = null;
        try {
            connection = dataSource.getConnection();
            LOGGER.debug("Updating health status  " + heathStatus.toString());
            // The status is stored as the enum name, for example "FAILED" after handleSqlError has
            // cleared the flag.
            DaoHolder.getSmgrDao().updateDrsHealthStatus(heathStatus.toString(), connection);
        } catch (SQLException | PGDataStoreException e) {
            LOGGER.error("Update of DRS health status is failed ", e);
        } finally {
            // Runs on success and failure, including when getConnection threw and connection is
            // still null.
            CommonUtils.closeSafely(connection);
        }
    }
}
