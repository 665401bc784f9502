package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.enums.DefaultSettings;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.UpgradeException;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class copies parameters from the acs Auto Configuration Defaults table to CAS_Common_Data.iview_config.
 *
 */
public class IViewCopyParmsUpgradeStep extends UpgradeStep {
    private SessionFactory sessionFactory;

    public IViewCopyParmsUpgradeStep(SessionFactory sessionFactory, String startingVersion, String resultingVersion) {
        super(startingVersion, resultingVersion);

        this.sessionFactory = sessionFactory;
    }

    /**
     * Indicates whether this upgrade step can be rolled back. This upgrade is just copying data, there's nothing we
     * need to undo.
     *
     * @return true
     * @see UpgradeStep#canBeRolledBack()
     */
    @Override
    public boolean canBeRolledBack() {
        return true;
    }

    /**
     * Runs the upgrade. The function loads parameters from the acs keyspace and writes them to CAS_Common_Data.iview_config
     * with appropriate transformations.
     *
     * @param printStream The stream to write message to
     * @see UpgradeStep#runUpgrade(PrintStream)
     * @see IViewCopyParmsUpgradeStep#transformColumnName(String)
     */
    @Override
    public void runUpgrade(PrintStream printStream) throws UpgradeException {
        printStream.println("Copy Auto Configuration Defaults parameters into CAS_Common_Data");

        final String fromKeyspaceAndTable = "acs.autocfg_parameters";
        final String toKeyspaceAndTable = "CAS_Common_Data.iview_config";

        try {
            // A missing source or target table ends the step without error, so the upgrade goes on
            // as a no-op.
            if (!sessionFactory.tableExists("acs", "autocfg_parameters")) {
                printStream.println("No table " + fromKeyspaceAndTable + " to copy data from");
                return;
            }

            if (!sessionFactory.tableExists("CAS_Common_Data", "iview_config")) {
                printStream.println("No table " + toKeyspaceAndTable + " to copy data to");
                return;
            }
        } catch (CommonDataStoreException e) {
            printStream.println("Error check for table existence: " + getCommonDataStoreExceptionAsString(e));
            throw new UpgradeException("DataStore exception checking for table", e);
        }

        printStream.println("Copying data from " + fromKeyspaceAndTable + " to " + toKeyspaceAndTable);

        try {
            ResultSet results = sessionFactory.execute(QueryBuilder.select().from("acs", "autocfg_parameters"));

            // Each row is written as soon as it is read. A store failure midway leaves the earlier
            // rows already copied.
            for (Row row : results) {
                store(row, printStream);
            }
        } catch (CommonDataStoreException e) {
            printStream.println("Error processing data: " + getCommonDataStoreExceptionAsString(e));
            throw new UpgradeException("DataStore exception processing data", e);
        }
    }

    private void store(Row row, PrintStream printStream) throws CommonDataStoreException {
        String parmName = transformColumnName(row.getString("name"));

        // Names that transformColumnName does not map come back empty and are not copied.
        if (CommonUtils.isStringNullOrEmpty(parmName)) {
            return;
        }

        String value = row.getString("value");

        if (IViewParms.IVIEW_ADDRESS.name().equals(parmName)) {
            // Split the URL into protocol, port, and address.
            try {
                URL url = new URL(value);
                addRow(parmName, url.getHost());
                addRow(IViewParms.PORT_NUMBER.name(), Integer.toString(url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
                addRow(IViewParms.IS_SECURED.name(), "HTTPS".equalsIgnoreCase(url.getProtocol())?"Y":"N");
            } catch (MalformedURLException e) {
                printStream.println("Error parsing Scopia URL : " + e);
            }
        } else {
            addRow(parmName, value);
        }
    }

    private void addRow(String parmName, String value) throws CommonDataStoreException {
        sessionFactory.execute(
                QueryBuilder.insertInto("CAS_Common_Data", "iview_config").values(
                        new String[] {"name", "value"},
                        new Object[] {parmName, value}));
    }
    /**
     * Map the autocfg_parameters name to the iview_config name.
     *
     * @param originalParmName The parameter name
     * @return The mapped parameter name
     */
    private static String transformColumnName(String originalParmName) {
        if (DefaultSettings.SCOPIA_VERSION.name().equals(originalParmName)) {
            return IViewParms.IVIEW_VERSION.name();
        }
        if (DefaultSettings.SCOPIA_ADDRESS.name().equals(originalParmName)) {
            return IViewParms.IVIEW_ADDRESS.name();
        }
        if (DefaultSettings.SCOPIA_SYNC_INTERVAL.name().equals(originalParmName)) {
            return IViewParms.SCOPIA_SYNC_INTERVAL.name();
        }
        // The empty string marks a name to skip; store checks for it.
        return "";
    }

    /**
     * Rollback the changes. Nothing needs to be undone, only messages are written.
     *
     * @param printStream The stream to write message to
     * @see UpgradeStep#runRollback(PrintStream)
     */
    @Override
    public void runRollback(PrintStream printStream) throws UpgradeException {
        printStream.println("Rolling back Auto Configuration Defaults parameters");
        printStream.println("  - Nothing to do.");
    }

    /**
     * Returns the DataStoreException message and cause as a String
     *
     * @param e The CommonDataStoreException that contains the message to include
     * @return The message and cause
     */
    private String getCommonDataStoreExceptionAsString(CommonDataStoreException e) {
        // The cause part is appended only when a cause exists.
        return e.getMessage() + (e.getCause() != null ? ", Cause: " + e.getCause().getMessage() : "");
    }
}
