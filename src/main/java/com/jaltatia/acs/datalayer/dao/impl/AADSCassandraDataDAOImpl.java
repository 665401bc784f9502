/*
 * Counts the rows of a fixed set of Cassandra tables, plus the contacts table of every keyspace
 * whose name starts with "community". getAADSCassandraDataInfo first builds the list of keyspace,
 * table and partition-key descriptors, which needs a live read of the cluster's keyspace names. It
 * then fills in each descriptor's record count in place. Counting pages through a table by
 * partition token: each query reads up to FETCH_LIMIT tokens above the last one seen, and rows
 * sharing the boundary token are recounted with an exact count query, so no row is counted twice
 * or missed. Query failures become CEException, except for community keyspaces and acs.contacts,
 * whose failures are logged and yield the partial count.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import com.jaltatia.acs.datalayer.common.AADSCassandraDataInfo;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Statement;
import com.datastax.driver.core.querybuilder.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Inherits executeBase and getSessionFactory from ACSAbstractCassandraDataStore. Every field is
 * static final, so no state carries over between calls, and each public call rebuilds its
 * descriptor list from scratch.
 */
public class AADSCassandraDataDAOImpl extends ACSAbstractCassandraDataStore {

    private static final Logger LOGGER = LoggerManager.getLogger(AADSCassandraDataDAOImpl.class.getName());

    /**
     * Page size for the token scan. A page with fewer rows than this is taken as the last one. A
     * page of exactly this size always triggers another query; if that query comes back empty, the
     * scan ends with the total unchanged.
     */
    private static final int FETCH_LIMIT = 5000000;

    private static final long FETCH_LIMIT_FOR_BIGINT = Long.MAX_VALUE;

    /**
     * Passes the factory to the base class; getCommunityKespaceDetails later reads it back through
     * getSessionFactory.
     */
    public AADSCassandraDataDAOImpl(final SessionFactory sessionFactory) {
        super(sessionFactory);

    }

    /**
     * Returns one descriptor per counted table, in the order built by getKeySpaceMetaData, each
     * with its record count set. Tables are counted one after another. A CEException from the
     * keyspace lookup or from any non-tolerated table stops the work, and no list is returned.
     */
    public List<AADSCassandraDataInfo> getAADSCassandraDataInfo() throws CEException {

        List<AADSCassandraDataInfo> aadsCassandraDataInfoList = new ArrayList<AADSCassandraDataInfo>();
        aadsCassandraDataInfoList = getKeySpaceMetaData();

        for (AADSCassandraDataInfo aadsCassandraDataInfo : aadsCassandraDataInfoList) {
            // The return value is ignored because getRecordCount sets the count on the same object
            // the list holds.
            getRecordCount(aadsCassandraDataInfo);
        }
        return aadsCassandraDataInfoList;

    }

    /**
     * Starts the scan at offset Long.MIN_VALUE with a count of zero, so the first query takes
     * every token greater than the smallest long. It stores the total on the descriptor it was
     * given and returns that same descriptor.
     */
    private AADSCassandraDataInfo getRecordCount(AADSCassandraDataInfo aadsCassandraDataInfo) throws CEException {
        LOGGER.logBuilderInfo(
                new Object[] {
                        " getRecordCount for ",
                        aadsCassandraDataInfo.getKeySpaceName(),
                        ".",
                        aadsCassandraDataInfo.getTableName(),
                        " with partitionKey ",
                        aadsCassandraDataInfo.getPartitionKeyName(),
                        " started" });
        aadsCassandraDataInfo.setRecordCount(calculateRecordCount(aadsCassandraDataInfo.getKeySpaceName(), aadsCassandraDataInfo
                .getTableName(), aadsCassandraDataInfo.getPartitionKeyName(), Long.MIN_VALUE, 0));
        LOGGER.logBuilderInfo(
                new Object[] {
                        " getRecordCount for ",
                        aadsCassandraDataInfo.getKeySpaceName(),
                        ".",
                        aadsCassandraDataInfo.getTableName(),
                        " with partitionKey ",
                        aadsCassandraDataInfo.getPartitionKeyName(),
                        " is finished. Record count = ",
                        aadsCassandraDataInfo.getRecordCount() });
        return aadsCassandraDataInfo;
    }

    /**
     * Adds the rows whose partition token is greater than offset to count and returns the total,
     * recursing once per full page. partitionKey may name several columns, and the token is
     * computed over all of them. Example with FETCH_LIMIT 5,000,000 and count 0: suppose a full
     * page ends with three rows sharing token T, and T holds seven rows in all. The result is 0 +
     * 5,000,000 - 3 + 7 = 5,000,004, and the next call starts after T.
     */
    private long calculateRecordCount(
                                      String keySpaceName,
                                      String tableName,
                                      String[] partitionKey,
                                      long offset,
                                      long count) throws CEException {
        // Declared outside the try so the catch block can log whichever statement was built last,
        // either the page query or the boundary count.
        Statement statement = null;
        try {

            // Selects only the partition token, so a page carries one value per row. A token-range
            // scan returns tokens in ascending order, which is what makes the last row's token a
            // valid point to resume from.
            statement = QueryBuilder.select(QueryBuilder.token(partitionKey)).from(keySpaceName, tableName)
                    .where(QueryBuilder.gt(QueryBuilder.token(partitionKey), offset))
                    .limit(FETCH_LIMIT);
            final List<Row> rows = executeBase(statement).all();
            // A null or empty result adds nothing and falls through to return count unchanged,
            // which ends the recursion.
            if (CommonUtils.isCollectionNotNullOrEmpty(rows)) {
                final int rowSize = rows.size();
                count = count + rowSize;
                // A short page means no rows remain above its last token, so the running total is
                // final.
                if (rowSize < FETCH_LIMIT) {
                    return count;
                } else {
                    // page on from the token of the last row read; the page may end partway through
                    // that token's rows, so they are counted by a separate query instead
                    final long lastToken = rows.get(rowSize - 1).getLong(0);
                    // Walks back from the end of the page, counting the rows that carry lastToken.
                    // If the whole page shares one token, trailing ends equal to rowSize.
                    int trailing = 0;
                    while (trailing < rowSize && rows.get(rowSize - 1 - trailing).getLong(0) == lastToken) {
                        trailing++;
                    }
                    // Counts every row of the boundary token exactly, including any that fell
                    // beyond this page's limit.
                    statement = QueryBuilder.select().countAll().from(keySpaceName, tableName)
                            .where(QueryBuilder.eq(QueryBuilder.token(partitionKey), lastToken));
                    // Subtracting trailing removes the partial count of the boundary token that
                    // was added above, so adding its full count does not count those rows twice.
                    count = count - trailing + executeBase(statement).one().getLong(0);
                    // Resumes strictly after lastToken, so the boundary rows just counted are not
                    // read again. The recursion gets one level deeper for each full page.
                    return calculateRecordCount(keySpaceName, tableName, partitionKey, lastToken, count);
                }
            }
        } catch (CommonDataStoreException e) {
            LOGGER.logBuilderError(
                    new Object[] {
                            e,
                            "Error while executing query:- ",
                            statement });
            // Community keyspaces and acs.contacts may fail here. The error is logged, and the
            // count gathered so far is returned, which may already include the current page. For
            // any other table the failure becomes a CEException carrying the statement text.
            if (!keySpaceName.startsWith("community") && !(keySpaceName.equals("acs") && tableName.equals("contacts"))) {
                throw new CEException(Error_CE.Error_CE_9001, "Error while executing query:- " + statement, e);
            } else {
                LOGGER.logBuilderFine(new Object[] { "skipping this keyspace community table might not exist" });
            }
        }
        // Reached after an empty page or a tolerated failure.
        return count;
    }

    /**
     * Reads every keyspace name from the cluster and keeps those that start with "community", in
     * the iteration order of the returned set.
     */
    private List<String> getCommunityKespaceDetails() throws CEException {
        Set<String> keyspaces = null;
        SessionFactory sessionFactory = null;
        try {
            sessionFactory = getSessionFactory();
            keyspaces = sessionFactory.getAllKeyspaceNames();
        } catch (CommonDataStoreException e1) {
            LOGGER.error("Failed to get all keyspaces name as community keyspaces could not be retrieved." + e1.getMessage());
            // On failure, keyspaces stays null, so rethrowing here keeps the filter below from
            // running on null.
            throw new CEException(Error_CE.Error_CE_9001, e1.getMessage(), e1);
        } finally {
            // Closes the factory's cluster and then its session, whether or not the lookup
            // succeeded.
            if (sessionFactory != null) {
                sessionFactory.closeCluster();
                sessionFactory.closeSession();
            }
        }

        List<String> communityKeyspaces = keyspaces.stream()
                .filter(keyspace -> keyspace.startsWith("community"))
                .collect(Collectors.toList());
        LOGGER.logBuilderInfo(new Object[] { "List of community keyspaces: " + communityKeyspaces });
        return communityKeyspaces;
    }

    /**
     * Builds the descriptors to count. It first adds one contacts table keyed by userid for each
     * community keyspace. It then adds a fixed list across acs, cas_common_data, clusteradmin,
     * http_notification, notificationservice and versions. Each descriptor holds the keyspace, the
     * table, then one or more partition key column names, which calculateRecordCount passes to
     * token().
     */
    private List<AADSCassandraDataInfo> getKeySpaceMetaData() throws CEException {
        List<AADSCassandraDataInfo> aadsCassandraDataInfoList = new ArrayList<AADSCassandraDataInfo>();

        // Must run first, because it lists community keyspaces from the live cluster. Its
        // CEException aborts the whole build.
        List<String> community_keyspaces = getCommunityKespaceDetails();
        for (String keyspace : community_keyspaces) {
            aadsCassandraDataInfoList.add(new AADSCassandraDataInfo(keyspace, "contacts", "userid"));
        }

        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "async_searches", "useremail"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "audit_configuration", "auditname"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "audit_preemption_statistics", "auditname"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "audit_state", "auditname"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "autocfg_parameters", "name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "autocfg_settings_last_modified_data", "scope"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "autocfg_split_dns", "ip"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "client_deployment_channel", "language"));
        // Two partition key columns, so the token is taken over both together.
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "client_deployment_item", "client", "language"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "contact_groups", "group_owner_email"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "contact_version", "useremail"));
        // The one fixed table whose query failures calculateRecordCount tolerates, as it does for
        // the community contacts tables.
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "contacts", "userid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "dynamic_settings_metadata", "name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "exceptions", "source"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "faulty_users", "user_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "forced_integrity_check_users", "user_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "global_settings_data", "filename"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "group_settings_data", "group"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_index_reset_timestamps", "timestamp_type"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_config", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_email_idx", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_first_name_idx", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_last_name_idx", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_login_idx", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_sync_telephone_office_idx", "memberid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_user_history", "member_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_user_sync", "userid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "iview_virtual_room_sync", "virtualroomid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "locked_users", "user_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "mac_address_settings_data", "macaddress"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "manual_integrity_check_users", "sourcekey"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "mergeprogramstatus", "programname"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons", "pid"));
        // Composite partition key, handled the same way as client_deployment_item.
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons_index", "ouid", "idxtype"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons_index_strict_match", "idxval"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons_readytomerge", "cntsrc"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons_to_contactidentifier_mappings", "contactidentifier"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "persons_to_cscontactid_mappings", "ouid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "phone_model_phone_groupid_mapping", "phonemodel"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "phone_model_settings_data", "phonemodel"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "picture_hierarchy", "picturesrcrank"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "platform_settings_data", "platform"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "scopia_server_data", "scopia_address"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "sync_time", "synctype"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "test_cfg", "name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "user_community_movement_status", "serverid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "user_data_integrity_status", "user_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "user_mapping", "csuserid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "user_settings_data", "userid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "userid_to_user_mappings", "uid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "users", "value"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("acs", "webdeployment_download_counters", "filename"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "attribute_mappings_config", "key"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_handle_data", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_handle_data_index", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_ldap_staging", "ldap_attr_name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_name_data", "source_dn"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_name_data_index", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_phone_number", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_phone_number_index", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cache_phone_number_last_sync", "source_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "client_certificate_verification_config", "service_name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "cors_configuration", "cors_type"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "email_unique_id_lookup", "email"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "email_unique_id_mapping", "id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "iview_config", "name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "keys_store", "name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "last_restart_time_by_ip", "serveripaddress"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "ldap_additional_domains", "parent_server_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "ldap_attributes", "server_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "ldap_configuration", "systemid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "license_configuration", "systemid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "log_level_by_logger", "logger_name"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "login_history", "loginname"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "node_entry_for_ldap_cert_import", "serveruuid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "perf_data_generation_status", "systemid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "picture_store", "pictureid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "server_configuration", "server_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "system_configuration", "systemid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "tenant_configuration", "tenantid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "trusted_hosts", "host"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "user_contact_picture", "useremail"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "user_picture", "useremail"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "user_sync_config", "system_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "user_sync_staging", "directory_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("cas_common_data", "user_sync_uid_map_multi_dir", "directory_id"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("clusteradmin", "app_interface_status_by_ip", "serveripaddress"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("clusteradmin", "cluster_registry", "entrytype"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("clusteradmin", "singleton_token", "service"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("http_notification", "notification_subscription", "notificationidentifier"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("notificationservice", "external_subscriptions", "subscriptionid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("notificationservice", "notification_servers", "serveruuid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("notificationservice", "notification_subscription", "notificationidentifier"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("notificationservice", "service_registration", "serveruuid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("notificationservice", "sessions", "sessionid"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("versions", "versions", "application"));
        aadsCassandraDataInfoList.add(new AADSCassandraDataInfo("versions", "versions_log", "application"));

        // List order sets the order in which tables are counted and returned.
        return aadsCassandraDataInfoList;
    }

}
