package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditDelayException;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.IViewVersions;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Audit that synchronizes data with the Scopia Server
 */
public class ScopiaSyncAudit extends AbstractAudit {
    private static final Logger LOGGER = LoggerManager.getLogger(ScopiaSyncAudit.class.getCanonicalName());

    private static final long DEFAULT_ONE_DAY_DELAY = 1L;

    /**
     * Read from a system property with a default of 1. It is returned by getInitialDelay without
     * the days-to-seconds conversion applied in getNextAuditDelay.
     */
    private static final long INITIAL_DELAY = Long.getLong(
            "com.jaltatia.acs.services.autocfg.scopia.ScopiaSyncAudit.initialDelay", DEFAULT_ONE_DAY_DELAY);

    private IViewDataStore iViewCfgStore;

    private ScopiaConnector connector = new ScopiaConnector();

    /**
     * Scopia Server address
     */
    private String scopiaServerAddress;

    /**
     * Guards the connection fields and the connector, so a reconnect and a request send never
     * interleave.
     */
    private final Object lock = new Object();

    /**
     * In seconds
     */
    private final AtomicLong scopiaSyncDelay = new  AtomicLong(DEFAULT_ONE_DAY_DELAY);

    /**
     * The port that is associated with the server address.
     */
    private String portNumber;

    /**
     * True if the stored flag is "Y", meaning the connection is secured.
     */
    private boolean isSecured;

    /**
     * Creates a new Scopia sync audit.
     *
     * @param name name of the audit
     * @param auditManager audit manager
     * @param iViewCfgStore store with the iView configuration parameters
     */
    public ScopiaSyncAudit(String name, AuditManager auditManager, IViewDataStore iViewCfgStore) {
        super(name, auditManager);
        this.iViewCfgStore = iViewCfgStore;
    }

    @Override
    protected void runAudit() {
        LOGGER.logBuilderFine("run singleton audit for Scopia Sync");
        try {
            forceUpdate(true);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Exception during retreiving data from database", e);
        } catch (CEException e) {
            LOGGER.logException(e, "Exception during iView connection, Could not connect as IView Certificate is revoked or not valid.", e);
        } catch (NumberFormatException e) {
            LOGGER.logException(e, "Scopia port number is not a valid number", e);
        }
    }

    @Override
    protected long getInitialDelay(Date date) throws AuditDelayException {
        return INITIAL_DELAY;
    }

    @Override
    protected long getNextAuditDelay(Date date) throws AuditDelayException {

        long delay;
        try {
            String result = iViewCfgStore.getParameter(IViewParms.SCOPIA_SYNC_INTERVAL.name());

            if (result != null) {
                // A negative or non-numeric value throws NumberFormatException, and the default is
                // used instead.
                delay = Long.parseUnsignedLong(result);
            } else {
                delay = DEFAULT_ONE_DAY_DELAY;
            }

        } catch (NumberFormatException | CommonDataStoreException e) {
            delay = DEFAULT_ONE_DAY_DELAY;
            LOGGER.logException(e, "Error occurs during getting audit delay and Scopia Audit Service will use default delay ",
                    DEFAULT_ONE_DAY_DELAY, " Exception is ", e);
        }

        // The configured interval is in days
        scopiaSyncDelay.set(TimeUnit.DAYS.toSeconds(delay));

        LOGGER.logBuilderFine("Delay is ", scopiaSyncDelay.get(), " seconds");
        return scopiaSyncDelay.get();
    }

    /**
     * Enable force updating of Scopia's configuration from iView
     *
     * @param forceUpdate true to send the request even if the configuration did not change
     * @throws CommonDataStoreException
     */
    public synchronized void forceUpdate(boolean forceUpdate) throws CommonDataStoreException, CEException {
        LOGGER.logBuilderFinest("forceUpdate was invoked.");
        if (updateScopiaConfigurationDataFromDB() || forceUpdate) {
            sendRequest();
        }
    }

    private boolean updateScopiaConfigurationDataFromDB() throws CommonDataStoreException, CEException {

        final Map<String, String> parms = iViewCfgStore.getParameters();

        final String scopiaAddress = parms.get(IViewParms.IVIEW_ADDRESS.name());
        final String number = parms.get(IViewParms.PORT_NUMBER.name());
        // Only an exact "Y" means secured; null or any other value means not secured.
        final boolean secureFlag = "Y".equals(parms.get(IViewParms.IS_SECURED.name()));

        LOGGER.logBuilderFine("Scopia address from DB is ", scopiaAddress);

        synchronized (lock) {
            // A change in address, port or secure flag triggers a reconnect. Objects.equals treats
            // two nulls as equal. On the first run the fields are null and false, so any stored
            // address counts as a change.
            if (!Objects.equals(scopiaAddress, scopiaServerAddress)
                    || !Objects.equals(portNumber, number)
                    || isSecured != secureFlag) {
                LOGGER.logBuilderFine("We are going to reconnect to the Scopia site with the address ", scopiaAddress,
                        ", port ", number, ", isSecured ", secureFlag);
                // The fields are assigned before reconnect() because reconnect reads them.
                scopiaServerAddress = scopiaAddress;
                portNumber = number;
                isSecured = secureFlag;
                try {
                    reconnect();
                } catch (Exception e) {
                    // Clear the address so the next run sees a change and tries again.
                    scopiaServerAddress = null;
                    throw e;
                }
                return true;
            } else {
                LOGGER.logBuilderFine("Address wasn't changed: ", scopiaServerAddress);
                return false;
            }
        }
    }

    /**
     * We will start connection with a new connection if a new address has been saved
     * @throws CommonDataStoreException
     * @throws CEException
     */
    private void reconnect() throws CommonDataStoreException, CEException {
        // The old connection is stopped even when no new one will be started, so a version other
        // than 8.3 or an empty address leaves Scopia disconnected.
        connector.stopConnection();
        String version = iViewCfgStore.getParameter(IViewParms.IVIEW_VERSION.name());

        // A null version does not match, so no connection is started.
        if (!IViewVersions.VERSION_8_3.toString().equalsIgnoreCase(version)) {
            LOGGER.logBuilderInfo("Scopia connection is not started since will be used other Synchronization Client. Version is ", version);
            return;
        }

        if (!CommonUtils.isStringNullOrEmpty(scopiaServerAddress)) {
            // The port must be a decimal integer string; otherwise Integer.valueOf throws
            // NumberFormatException.
            connector.startConnection(scopiaServerAddress, Integer.valueOf(portNumber), isSecured);
        } else {
            LOGGER.logBuilderInfo("Scopia connection is not started since the Scopia address is null or empty");
        }
    }

    /**
     * Sends the initial request to the Scopia Server if the connection is open.
     */
    private void sendRequest() {
        synchronized (lock) {
            // The request is sent only over an open connection; otherwise it is dropped with a log
            // entry.
            if (connector.isConnected()) {
                ScopiaRequestGenerator generator = connector.getGenerator();
                generator.sendRequest();
            } else {
                LOGGER.logBuilderFine("Cannot send the initial Scopia request since the connection is not open.");
            }
        }
    }

    /**
     * Get status of Scopia Service
     *
     * @return  Status of scopia service
     */
    public String getStatus() {
        LOGGER.logBuilderFine("getStatus : ", connector.getStatus());
        return connector.getStatus();
    }

    public void setStatus(final String message) {
        connector.setStatus(message);
    }

}
