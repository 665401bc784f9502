/*
 * Keeps certificate revocation data in three Cassandra tables of CAS_Common_Data. The
 * configuration and the last sync status are each one row under the key CERTIFICATE_REVOCATION,
 * and there is one status row per server category and FQDN. The constructor prepares every query
 * once. Each public method binds its values, in column order, to one of these statements through
 * executeBase, and toServer and toServers turn rows back into DTOs. Enum fields are stored by
 * name, certificate statuses as a set of text, and CRL details as JSON written and read with a
 * shared mapper. The tables are created by the steps from createInitialUpgradeSteps.
 */
package com.jaltatia.cas.certrevocation.dao;

import com.jaltatia.cas.certrevocation.common.CertificateRevocationConfigurationDto;
import com.jaltatia.cas.common.CertRevocationServerCommunicationStatus;
import com.jaltatia.cas.common.CertificateRevocationConfigMethod;
import com.jaltatia.cas.common.CertificateRevocationConfigValidation;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.ServerCertificateRevocationStatus;
import com.jaltatia.cas.common.dto.CertificateRevocationServerDto;
import com.jaltatia.cas.common.dto.CertificateRevocationSyncDto;
import com.jaltatia.cas.common.dto.RevocationCertificateAndCrlDetailsDto;
import com.jaltatia.cas.common.json.CasObjectMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.stores.cassandra.utils.DataStoreUtils;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Certificate revocation data in the CAS_Common_Data keyspace: the revocation check configuration,
 * the revocation status of every checked server (by server category and FQDN) and the status of
 * the last verification run.
 */
public class CertificateRevocationStore extends AbstractCassandraDataStoreBase {

    private static final Logger LOGGER = LoggerManager.getLogger(CertificateRevocationStore.class.getName());

    public static final String KEY_SPACE = "CAS_Common_Data";
    protected static final String CONFIG_COLUMN_FAMILY = "cert_revocation_config";
    protected static final String SERVER_STATUS_COLUMN_FAMILY = "cert_revocation_server_status";
    protected static final String SYNC_STATUS_COLUMN_FAMILY = "cert_revocation_sync_status";

    protected static final String CONFIG_ID_COLUMN = "config_id";
    protected static final String VALIDATION_COLUMN = "validation";
    protected static final String METHOD_COLUMN = "method";

    /**
     * Together with server_fqdn this forms the status table's primary key, so saving the same
     * category and FQDN again overwrites that row instead of adding one.
     */
    protected static final String SERVER_COLUMN = "server";
    protected static final String SERVER_FQDN_COLUMN = "server_fqdn";
    protected static final String CERT_NOT_VALID_COLUMN = "cert_not_valid";
    /**
     * A set of text holding ServerCertificateRevocationStatus names.
     */
    protected static final String CERT_STATUS_COLUMN = "cert_status";
    /**
     * Holds a CertRevocationServerCommunicationStatus name, or null when the DTO had none.
     */
    protected static final String SERVER_COMM_STATUS_COLUMN = "server_comm_status";
    /**
     * JSON text of the list of RevocationCertificateAndCrlDetailsDto, or null.
     */
    protected static final String SERVER_CERT_CRL_DET_COLUMN = "server_cert_crl_det";

    protected static final String SYNC_ID_COLUMN = "sync_id";
    protected static final String LAST_SYNC_STATUS_COLUMN = "last_sync_status";
    /**
     * A bigint column; it is read back as 0 when no row exists.
     */
    protected static final String SYNC_STATUS_TIME_COLUMN = "sync_status_time";

    /**
     * The configuration and the sync status are single rows under this key.
     */
    private static final String SINGLE_ROW_KEY = "CERTIFICATE_REVOCATION";

    /**
     * The server categories whose revocation status other services look up.
     */
    private static final String IVIEW_COMPONENT = "iView";
    private static final String SPACES_COMPONENT = "Spaces";

    /**
     * One mapper serves both directions of the CRL details column: writing on save and reading in
     * toServer.
     */
    private static final ObjectMapper MAPPER = new CasObjectMapper();
    /**
     * The anonymous subclass keeps the generic element type, so readValue yields
     * RevocationCertificateAndCrlDetailsDto elements rather than generic maps.
     */
    private static final TypeReference<List<RevocationCertificateAndCrlDetailsDto>> CRL_DETAILS_TYPE =
            new TypeReference<List<RevocationCertificateAndCrlDetailsDto>>() {
            };

    /**
     * Each statement is prepared once per store instance. Its bind markers are filled by position
     * from the values passed to executeBase.
     */
    private final CassandraPreparedStatement getConfigStatement;
    private final CassandraPreparedStatement saveConfigStatement;
    private final CassandraPreparedStatement getSyncStatusStatement;
    private final CassandraPreparedStatement saveSyncStatusStatement;
    private final CassandraPreparedStatement getAllServersStatement;
    private final CassandraPreparedStatement getByServerStatement;
    private final CassandraPreparedStatement getByServerAndFqdnStatement;
    private final CassandraPreparedStatement saveServerStatement;
    private final CassandraPreparedStatement deleteByServerStatement;
    private final CassandraPreparedStatement deleteByServerAndFqdnStatement;

    /**
     * CertRevocationStoreHolder calls this constructor once per process, with a new
     * SessionFactory.
     */
    public CertificateRevocationStore() {
        this(new SessionFactory());
    }

    public CertificateRevocationStore(SessionFactory sessionFactory) {
        super(sessionFactory);
        // In the shown methods the marker is always bound to SINGLE_ROW_KEY, so at most one row is
        // read.
        getConfigStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, CONFIG_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(CONFIG_ID_COLUMN, QueryBuilder.bindMarker())));
        // The column order config_id, validation, method fixes the order of the values in
        // updateCertificateRevocationConfig. An insert on an existing key replaces that row's
        // columns.
        saveConfigStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto(KEY_SPACE, CONFIG_COLUMN_FAMILY)
                        .value(CONFIG_ID_COLUMN, QueryBuilder.bindMarker())
                        .value(VALIDATION_COLUMN, QueryBuilder.bindMarker())
                        .value(METHOD_COLUMN, QueryBuilder.bindMarker()));
        getSyncStatusStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, SYNC_STATUS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(SYNC_ID_COLUMN, QueryBuilder.bindMarker())));
        saveSyncStatusStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto(KEY_SPACE, SYNC_STATUS_COLUMN_FAMILY)
                        .value(SYNC_ID_COLUMN, QueryBuilder.bindMarker())
                        .value(LAST_SYNC_STATUS_COLUMN, QueryBuilder.bindMarker())
                        .value(SYNC_STATUS_TIME_COLUMN, QueryBuilder.bindMarker()));
        // Has no WHERE clause, so it reads every status row of every category.
        getAllServersStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY));
        getByServerStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(SERVER_COLUMN, QueryBuilder.bindMarker())));
        // Both key columns are bound, so at most one row matches.
        getByServerAndFqdnStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.select().from(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(SERVER_COLUMN, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq(SERVER_FQDN_COLUMN, QueryBuilder.bindMarker())));
        // The six markers run server, FQDN, cert_not_valid, cert_status, communication status, CRL
        // details; saveServerRevocationDet passes its values in that order.
        saveServerStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.insertInto(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY)
                        .value(SERVER_COLUMN, QueryBuilder.bindMarker())
                        .value(SERVER_FQDN_COLUMN, QueryBuilder.bindMarker())
                        .value(CERT_NOT_VALID_COLUMN, QueryBuilder.bindMarker())
                        .value(CERT_STATUS_COLUMN, QueryBuilder.bindMarker())
                        .value(SERVER_COMM_STATUS_COLUMN, QueryBuilder.bindMarker())
                        .value(SERVER_CERT_CRL_DET_COLUMN, QueryBuilder.bindMarker()));
        // Binding only the category removes the rows of every FQDN in it.
        deleteByServerStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(SERVER_COLUMN, QueryBuilder.bindMarker())));
        deleteByServerAndFqdnStatement = new CassandraPreparedStatement(sessionFactory,
                QueryBuilder.delete().from(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY)
                        .where(QueryBuilder.eq(SERVER_COLUMN, QueryBuilder.bindMarker()))
                        .and(QueryBuilder.eq(SERVER_FQDN_COLUMN, QueryBuilder.bindMarker())));
    }

    /**
     * The three tables. The CAS_Common_Data keyspace must exist (ConfigurationStore creates it).
     */
    public static Collection<UpgradeStep> createInitialUpgradeSteps(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        // The three steps chain versions. With resultingVersion 7, the table-creating steps run
        // starting→7_a, then 7_a→7_b, then 7_b→7, so the config table is created first.
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, startingVersion, resultingVersion + "_a", KEY_SPACE,
                CONFIG_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(CONFIG_ID_COLUMN, DataType.text()),
                        new ColumnDefinition(VALIDATION_COLUMN, DataType.text()),
                        new ColumnDefinition(METHOD_COLUMN, DataType.text())),
                Collections.singletonList(CONFIG_ID_COLUMN)));
        // The last list names the key columns, category first and FQDN second, as the queries
        // above use them.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_a", resultingVersion + "_b",
                KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(SERVER_COLUMN, DataType.text()),
                        new ColumnDefinition(SERVER_FQDN_COLUMN, DataType.text()),
                        new ColumnDefinition(CERT_NOT_VALID_COLUMN, DataType.cboolean()),
                        new ColumnDefinition(CERT_STATUS_COLUMN, DataType.set(DataType.text())),
                        new ColumnDefinition(SERVER_COMM_STATUS_COLUMN, DataType.text()),
                        new ColumnDefinition(SERVER_CERT_CRL_DET_COLUMN, DataType.text())),
                Arrays.asList(SERVER_COLUMN, SERVER_FQDN_COLUMN)));
        // The last step ends exactly at resultingVersion, so the intermediate _a and _b versions
        // stay inside this chain.
        upgradeSteps.add(new AddTableUpgradeStep(sessionFactory, resultingVersion + "_b", resultingVersion,
                KEY_SPACE, SYNC_STATUS_COLUMN_FAMILY,
                Arrays.asList(new ColumnDefinition(SYNC_ID_COLUMN, DataType.text()),
                        new ColumnDefinition(LAST_SYNC_STATUS_COLUMN, DataType.text()),
                        new ColumnDefinition(SYNC_STATUS_TIME_COLUMN, DataType.bigint())),
                Collections.singletonList(SYNC_ID_COLUMN)));
        return upgradeSteps;
    }

    public String getIViewComponent() {
        return IVIEW_COMPONENT;
    }

    public String getSpacesComponent() {
        return SPACES_COMPONENT;
    }

    /**
     * @return the stored configuration; while none is stored, validation NONE and method
     *         ONLY_END_ENTITY
     */
    public CertificateRevocationConfigurationDto getCertificateRevocationConfig() throws CommonDataStoreException {
        // one() returns null when no row is stored, and the column reader gets that null row
        // together with the default to use.
        Row row = executeBase(getConfigStatement, SINGLE_ROW_KEY).one();
        CertificateRevocationConfigurationDto config = new CertificateRevocationConfigurationDto();
        config.setValidation(getStringColumnValue(row, VALIDATION_COLUMN, CertificateRevocationConfigValidation.NONE.name()));
        config.setMethod(getStringColumnValue(row, METHOD_COLUMN, CertificateRevocationConfigMethod.ONLY_END_ENTITY.name()));
        return config;
    }

    /**
     * The values are saved as given, without checking them against the enums, so the
     * administrator's case is kept; readers compare them ignoring case.
     */
    public void updateCertificateRevocationConfig(CertificateRevocationConfigurationDto config) throws CommonDataStoreException {
        LOGGER.logBuilderFine("Saving certificate revocation configuration ", config);
        executeBase(saveConfigStatement, SINGLE_ROW_KEY, config.getValidation(), config.getMethod());
    }

    /**
     * @return the last verification status and its time; an empty status (and time 0) before the
     *         first verification
     */
    public CertificateRevocationSyncDto getSyncStatus() throws CommonDataStoreException {
        // Same single-row read as the configuration; a missing row gives a null status and time 0.
        Row row = executeBase(getSyncStatusStatement, SINGLE_ROW_KEY).one();
        CertificateRevocationSyncDto syncStatus = new CertificateRevocationSyncDto();
        syncStatus.setLastSyncStatus(getStringColumnValue(row, LAST_SYNC_STATUS_COLUMN));
        syncStatus.setSyncStatusTime(getLongColumnValue(row, SYNC_STATUS_TIME_COLUMN, 0));
        return syncStatus;
    }

    public void saveSyncStatus(CertificateRevocationSyncDto syncStatus) throws CommonDataStoreException {
        // Overwrites the one row, so only the latest status and time are kept.
        executeBase(saveSyncStatusStatement, SINGLE_ROW_KEY, syncStatus.getLastSyncStatus(), syncStatus.getSyncStatusTime());
    }

    /**
     * Returns an empty list when the table holds no rows.
     */
    public List<CertificateRevocationServerDto> getAllServers() throws CommonDataStoreException {
        return toServers(executeBase(getAllServersStatement));
    }

    public List<CertificateRevocationServerDto> getByServer(String server) throws CommonDataStoreException {
        // Gives the rows of every FQDN in one category, or an empty list for a category with none.
        return toServers(executeBase(getByServerStatement, server));
    }

    /**
     * @return the status of the server with this FQDN in the category, or null when none is stored
     */
    public CertificateRevocationServerDto getByServerAndServerFqdn(String server, String serverFqdn) throws CommonDataStoreException {
        Row row = executeBase(getByServerAndFqdnStatement, server, serverFqdn).one();
        return row == null ? null : toServer(row);
    }

    public void saveServerRevocationDet(CertificateRevocationServerDto serverDto) throws CommonDataStoreException {
        // Statuses are stored by enum name. A null status set is saved as an empty set.
        Set<String> certStatus = new HashSet<>();
        if (serverDto.getCertStatus() != null) {
            for (ServerCertificateRevocationStatus status : serverDto.getCertStatus()) {
                certStatus.add(status.name());
            }
        }
        String crlDetails;
        try {
            // Null details stay null in the column; otherwise the whole list is written as one
            // JSON string.
            crlDetails = serverDto.getServerCertCRLDet() == null ? null : MAPPER.writeValueAsString(serverDto.getServerCertCRLDet());
        } catch (IOException e) {
            // The Jackson error is wrapped, so callers deal only with CommonDataStoreException.
            throw new CommonDataStoreException("Unable to write the CRL details of " + serverDto.getServerFqdn(), e);
        }
        // A null communication status is stored as null, which toServer maps back to null.
        executeBase(saveServerStatement, serverDto.getServer(), serverDto.getServerFqdn(), serverDto.isCertNotValid(),
                certStatus, serverDto.getServerCommStatus() == null ? null : serverDto.getServerCommStatus().name(),
                crlDetails);
    }

    public void deleteByServer(String server) throws CommonDataStoreException {
        executeBase(deleteByServerStatement, server);
    }

    public void deleteByServerAndServerFqdn(String server, String serverFqdn) throws CommonDataStoreException {
        executeBase(deleteByServerAndFqdnStatement, server, serverFqdn);
    }

    public void clearServerRevocationStatusTable() throws CommonDataStoreException {
        // Empties the status table for every category at once; deleteByServer only clears one
        // category.
        DataStoreUtils.truncateOrDeleteAllRowsInTable(KEY_SPACE, SERVER_STATUS_COLUMN_FAMILY, getSessionFactory());
    }

    public void clearCertificateRevocationSyncConfigurationTable() throws CommonDataStoreException {
        // After this, getSyncStatus reports no status and time 0 until the next save.
        DataStoreUtils.truncateOrDeleteAllRowsInTable(KEY_SPACE, SYNC_STATUS_COLUMN_FAMILY, getSessionFactory());
    }

    private List<CertificateRevocationServerDto> toServers(Iterable<Row> rows) throws CommonDataStoreException {
        List<CertificateRevocationServerDto> servers = new ArrayList<>();
        // The list keeps the order in which Cassandra returns the rows; nothing sorts them.
        for (Row row : rows) {
            servers.add(toServer(row));
        }
        return servers;
    }

    private CertificateRevocationServerDto toServer(Row row) throws CommonDataStoreException {
        CertificateRevocationServerDto serverDto = new CertificateRevocationServerDto();
        serverDto.setServer(getStringColumnValue(row, SERVER_COLUMN));
        serverDto.setServerFqdn(getStringColumnValue(row, SERVER_FQDN_COLUMN));
        serverDto.setCertNotValid(getBooleanColumnValue(row, CERT_NOT_VALID_COLUMN, false));
        Set<ServerCertificateRevocationStatus> certStatus = new HashSet<>();
        // The DataStax driver returns an empty set for a null collection column, so rows with no
        // statuses give an empty set. valueOf needs the exact enum name that
        // saveServerRevocationDet stored, and any other text throws IllegalArgumentException.
        for (String status : row.getSet(CERT_STATUS_COLUMN, String.class)) {
            certStatus.add(ServerCertificateRevocationStatus.valueOf(status));
        }
        serverDto.setCertStatus(certStatus);
        String commStatus = getStringColumnValue(row, SERVER_COMM_STATUS_COLUMN);
        // Null or empty text maps back to a null status, matching the null written on save.
        serverDto.setServerCommStatus(CommonUtils.isStringNullOrEmpty(commStatus) ? null
                : CertRevocationServerCommunicationStatus.valueOf(commStatus));
        String crlDetails = getStringColumnValue(row, SERVER_CERT_CRL_DET_COLUMN);
        try {
            // A null or empty column gives null details; otherwise the JSON is read back as a
            // typed list through CRL_DETAILS_TYPE.
            serverDto.setServerCertCRLDet(CommonUtils.isStringNullOrEmpty(crlDetails) ? null
                    : MAPPER.<List<RevocationCertificateAndCrlDetailsDto>>readValue(crlDetails, CRL_DETAILS_TYPE));
        } catch (IOException e) {
            throw new CommonDataStoreException("Unable to read the CRL details of " + serverDto.getServerFqdn(), e);
        }
        return serverDto;
    }
}
