/*
 * Stores and reads auto-assign settings for directory groups in four Cassandra tables of the "acs"
 * keyspace. The tables hold one row per registered group, the licenses attached to each group, one
 * page-settings row per company, and the member e-mail addresses recorded per group and directory.
 * The constructor prepares every fixed query once, and the public methods bind arguments into
 * those queries through executeBase, so the order of values in each Object array must match the
 * order of bind markers in the statement. Readers that check the company ID throw Error_CE_9003
 * when it is null or empty; most store failures become Error_CE_9001 and JSON failures
 * Error_CE_9002, while the member-table methods let CommonDataStoreException propagate. A static
 * method returns the upgrade steps that create the four tables.
 */
package com.jaltatia.acs.datalayer.dao.impl;

import static com.datastax.driver.core.querybuilder.QueryBuilder.bindMarker;
import static com.datastax.driver.core.querybuilder.QueryBuilder.eq;
import static com.datastax.driver.core.querybuilder.QueryBuilder.set;

import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpCfgDet;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLDAPGrpLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLanguage;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignLicenseInfo;
import com.jaltatia.acs.datalayer.common.SpacesAutoAssignPageInfo;
import com.jaltatia.acs.datalayer.common.SpacesGroupUser;
import com.jaltatia.acs.datalayer.dao.SpacesAutoAssignGroupDAO;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.json.PojoMapper;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.AbstractCassandraDataStoreBase;
import com.jaltatia.cas.stores.cassandra.CassandraPreparedStatement;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.upgrade.step.AddTableUpgradeStep;
import com.jaltatia.cas.upgrade.step.ColumnDefinition;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.datastax.driver.core.DataType;
import com.datastax.driver.core.RegularStatement;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.querybuilder.QueryBuilder;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpacesAutoAssignGroupDAOImpl extends AbstractCassandraDataStoreBase implements SpacesAutoAssignGroupDAO {
    private static final Logger LOGGER = LoggerManager.getLogger(SpacesAutoAssignGroupDAOImpl.class.getName());

    /**
     * Table names within the acs keyspace. All four are keys of the map returned by
     * getTablesMapForDelete, and each is created by one step in
     * createSpacesLdapGroupAutoAssignTable.
     */
    private static final String SPACES_LDAP_GROUP_ALL_USERS = "spaces_ldapgrp_all_users";
    public static final String  SPACES_lDAPGRP_AUTOASSIGN   = "spaces_ldapgrp_autoassign";
    public static final String  SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO = "spaces_ldapgrp_autoassign_license_info";
    public static final String  SPACES_AUTOASSIGN_PAGE      = "spaces_autoassign_page";

    private static final String EMAIL_ADDRESS = "email_address";
    private static final String COMPANY_ID    = "company_id";
    /**
     * The only column name written in upper case; it is used only on the members table, where the
     * other tables use LDAP_GRP_DN for the group DN.
     */
    private static final String GROUP_DN = "GROUP_DN";
    /**
     * Holds the same column name as LDAP_SERVER_ID. The members-table statements refer to it under
     * this name, and the other tables use LDAP_SERVER_ID.
     */
    private static final String DIRECTORY_ID        = "ldap_server_id";
    private static final String PRODUCT_TYPE_ID     = "product_type_id";
    private static final String SERVICE_TYPE        = "service_type";
    private static final String PRODUCT_TYPE        = "product_type";
    private static final String EXPIRATION          = "expiration";
    private static final String TIMEZONE            = "time_zone";
    private static final String LANGUAGE            = "language";
    
    private static final String LDAP_GRP_DN         = "ldap_grp_dn";
    public static final String 	LDAP_SERVER_ID      = "ldap_server_id";
    public static final String  LDAP_SERVER_TYPE    = "ldap_server_type";
    private static final String LDAP_GRP_CN         = "ldap_grp_cn";
    private static final String LDAP_GRP_NAME       = "ldap_grp_name";
    private static final String LDAP_GRP_TIMESTAMP  = "ldap_grp_timestamp";
    private static final String STATUS              = "status";
    private static final String STATUS_MESSAGE      = "status_message";
    private static final String UPDATED_TS          = "updated_ts";
    
    /**
     * Columns found only in the page-settings table.
     */
    private static final String IS_DELETE_LDAP_GRP_USERS = "is_delete_ldap_grp_users";
    private static final String LAST_SYNC_TIMESTAMP = "last_sync_timestamp";
    
    /**
     * Finds a member by group DN and e-mail alone; see initStatements for why it filters.
     */
    private CassandraPreparedStatement validateIfUserPresent;
   
    /**
     * Statements on the group-registration table and, from insertLDAPGrpSpacesCfgLicense on, on
     * the group-license table. Each is assigned once in initStatements and reused by every call.
     */
    private CassandraPreparedStatement     getLDAPGrpAutoAssignByCompanyId;
    private CassandraPreparedStatement     getAllLicensesForLDAPGrpdn;
    private CassandraPreparedStatement     insertLDAPGrpSpacesCfg;
    private CassandraPreparedStatement     updateLDAPGrpSpacesCfg;
    private CassandraPreparedStatement     unregisterLDAPGrpSpacesCfg;
    private CassandraPreparedStatement     deleteLDAPGrpSpacesCfg;
    
    private CassandraPreparedStatement     insertLDAPGrpSpacesCfgLicense;
    private CassandraPreparedStatement     deleteLDAPGrpCfgLicenseByDNId;
    private CassandraPreparedStatement     deleteLDAPGrpSpacesCfgLicense;
    
    private CassandraPreparedStatement     updateLicenseExpirationForLDAPGrpdn;
    
    /**
     * Statements on the page-settings table, then the members-table insert and deletes, the group
     * timestamp update and the company-plus-DN group lookup.
     */
    private CassandraPreparedStatement     getAutoAssignPageInfoByCompanyId;
    private CassandraPreparedStatement     insertAutoAssignPageInfo;
    private CassandraPreparedStatement     updateAutoAssignPageDelete;
    private CassandraPreparedStatement     updateAutoAssignPageStatus;
    private CassandraPreparedStatement     insertUser;
    private CassandraPreparedStatement     deleteUser;
    private CassandraPreparedStatement     updateTimeStampForLdapGroupDN;
    private CassandraPreparedStatement     getLDAPGrpByCompanyIdAndGroupDn;
    private CassandraPreparedStatement     deleteUserNoEmail;

    /**
     * Reads every member row of one company. getAutoAssignGrpUsers, getAutoAssignUserGroupMap and
     * getLdapGrpAllUsers all share it and shape the same rows differently.
     */
    private CassandraPreparedStatement getLdapGrpAllUsersForCompanyId;
    
    /**
     * Builds every fixed statement once at construction, so later calls only bind values into
     * them.
     */
    public SpacesAutoAssignGroupDAOImpl(SessionFactory sessionFactory) {
        super(sessionFactory);
        initStatements(sessionFactory);
    }

    /**
     * Returns four table-creation steps chained by version labels: startingVersion, then
     * resultingVersion plus "_a", "_b" and "_c", then resultingVersion. With resultingVersion "R"
     * the steps go from startingVersion to R_a, R_a to R_b, R_b to R_c and R_c to R. Each step
     * starts at the label the previous one ended on, and only the last one lands on the requested
     * version. The LinkedList hands the steps to the caller in that order.
     */
    public static Collection<UpgradeStep> createSpacesLdapGroupAutoAssignTable(SessionFactory sessionFactory,
            String startingVersion, String resultingVersion) {
        List<UpgradeStep> upgradeSteps = new LinkedList<>();
        // Group-registration table. The final list names company ID, group DN and server ID, the
        // three columns that the update and delete statements on this table match on. updated_ts
        // is its only bigint column; the rest are text, including the languages JSON.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory,
                startingVersion,
                resultingVersion + "_a",
                "acs",
                SPACES_lDAPGRP_AUTOASSIGN,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(LDAP_GRP_DN, DataType.text()),
                        new ColumnDefinition(LDAP_SERVER_ID, DataType.text()),
                        new ColumnDefinition(LDAP_SERVER_TYPE, DataType.text()),
                        new ColumnDefinition(LDAP_GRP_CN, DataType.text()),
                        new ColumnDefinition(LDAP_GRP_NAME, DataType.text()),
                        new ColumnDefinition(LDAP_GRP_TIMESTAMP, DataType.text()),
                        new ColumnDefinition(LANGUAGE, DataType.text()),
                        new ColumnDefinition(TIMEZONE, DataType.text()),
                        new ColumnDefinition(STATUS, DataType.text()),
                        new ColumnDefinition(STATUS_MESSAGE, DataType.text()),
                        new ColumnDefinition(UPDATED_TS, DataType.bigint())                        
                ),
                Arrays.asList(COMPANY_ID, LDAP_GRP_DN, LDAP_SERVER_ID)
                )
                );
        // License table. Its final list has five columns: DN, server ID, company ID, product type
        // ID and product type. These are the five values the single-license delete and the
        // expiration update match on. Expiration is stored as text, not as a timestamp.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory,
                resultingVersion + "_a",
                resultingVersion + "_b",
                "acs",
                SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO,
                Arrays.asList(
                        new ColumnDefinition(LDAP_GRP_DN, DataType.text()),
                        new ColumnDefinition(LDAP_SERVER_ID, DataType.text()),
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(PRODUCT_TYPE_ID, DataType.text()),
                        new ColumnDefinition(PRODUCT_TYPE, DataType.text()),
                        new ColumnDefinition(SERVICE_TYPE, DataType.text()),
                        new ColumnDefinition(EXPIRATION, DataType.text())        
                ),
                Arrays.asList(LDAP_GRP_DN, LDAP_SERVER_ID, COMPANY_ID, PRODUCT_TYPE_ID, PRODUCT_TYPE)
                )
                );
       
        // Page-settings table with only the company ID in its final list. Every statement on it
        // selects or updates by company ID alone, and the reader takes just the first row.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory,
                resultingVersion + "_b",
                resultingVersion + "_c",
                "acs",
                SPACES_AUTOASSIGN_PAGE,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(IS_DELETE_LDAP_GRP_USERS, DataType.cboolean()),
                        new ColumnDefinition(STATUS, DataType.text()),
                        new ColumnDefinition(STATUS_MESSAGE, DataType.text()),
                        new ColumnDefinition(LAST_SYNC_TIMESTAMP, DataType.bigint())
                        ),
                Arrays.asList(COMPANY_ID)
                )
                );
        
        // Members table with all four columns in its final list. deleteUser needs all four values
        // to remove one member, and deleteUserNoEmail matches on the first three to remove a whole
        // group.
        upgradeSteps.add(new AddTableUpgradeStep(
                sessionFactory,
                resultingVersion + "_c",
                resultingVersion,
                "acs",
                SPACES_LDAP_GROUP_ALL_USERS,
                Arrays.asList(
                        new ColumnDefinition(COMPANY_ID, DataType.text()),
                        new ColumnDefinition(GROUP_DN, DataType.text()),
                        new ColumnDefinition(DIRECTORY_ID, DataType.text()),
                        new ColumnDefinition(EMAIL_ADDRESS, DataType.text())
                ),
                Arrays.asList(COMPANY_ID, GROUP_DN, DIRECTORY_ID, EMAIL_ADDRESS
                )
                )
                );


        return upgradeSteps;
    }

    /**
     * Builds every fixed statement with QueryBuilder bind markers. Each executeBase call elsewhere
     * must supply values in the marker order shown here, which for updates means the set values
     * first and the where values after.
     */
    private void initStatements(SessionFactory sessionFactory) {
        // Matches on group DN and e-mail without the company ID or directory ID, so allowFiltering
        // is set. A DN recorded under several companies or directories can match rows from any of
        // them.
        validateIfUserPresent = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select(EMAIL_ADDRESS)
                .from("acs", SPACES_LDAP_GROUP_ALL_USERS)
                .allowFiltering()
                .where(eq(GROUP_DN, bindMarker()))
                .and(eq(EMAIL_ADDRESS, bindMarker())));

        insertUser = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .insertInto("acs", SPACES_LDAP_GROUP_ALL_USERS)
                .value(COMPANY_ID, bindMarker())
                .value(GROUP_DN, bindMarker())
                .value(DIRECTORY_ID, bindMarker())
                .value(EMAIL_ADDRESS, bindMarker()));
       
        // Removes a single member, so all four values are needed. deleteUser(String, String,
        // String, String) swaps two of its arguments so that the server ID binds third and the
        // e-mail fourth.
        deleteUser = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .delete()
                .from("acs", SPACES_LDAP_GROUP_ALL_USERS)
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(GROUP_DN, bindMarker()))
                .and(eq(DIRECTORY_ID, bindMarker()))
                .and(eq(EMAIL_ADDRESS, bindMarker())));
        
        // Removes every member of one group under one directory, matching on three of the four
        // columns.
        deleteUserNoEmail = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .delete()
                .from("acs", SPACES_LDAP_GROUP_ALL_USERS)
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(GROUP_DN, bindMarker()))
                .and(eq(DIRECTORY_ID, bindMarker()))
                );
       
        // Returns all groups registered for a company, across every DN and server ID.
        getLDAPGrpAutoAssignByCompanyId = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select()
                .all()
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .where(eq(COMPANY_ID, bindMarker())));
        
        // Matches company plus DN without the server ID, so a DN registered under several servers
        // returns one row per server. checkIfGroupIsRegistered and updateTimeStamp both rely on
        // this.
        getLDAPGrpByCompanyIdAndGroupDn = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select()
                .all()
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker())));


        // Selects the licenses of one group on one server within a company. Values bind as DN,
        // server ID, company ID.
        getAllLicensesForLDAPGrpdn = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select(PRODUCT_TYPE_ID, PRODUCT_TYPE, SERVICE_TYPE, EXPIRATION, COMPANY_ID)
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO)
                .where(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                .and(eq(COMPANY_ID, bindMarker())));

        // Binds the new expiration first, then the five match values in the order company, DN,
        // server ID, product type ID, product type. This is a different order from the license
        // insert and deletes, which start with the DN.
        updateLicenseExpirationForLDAPGrpdn = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO)
                .with(set(EXPIRATION, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                .and(eq(PRODUCT_TYPE_ID, bindMarker()))
                .and(eq(PRODUCT_TYPE, bindMarker()))
                );
         // Sets only the group timestamp column of one registration row, located by company, DN
         // and server ID.
         updateTimeStampForLdapGroupDN = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .with(set(LDAP_GRP_TIMESTAMP, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                );
        // Twelve markers in this order. insertLDAPGrpSpacesCfgDet puts the time zone before the
        // language JSON to match them, even though the table definition lists the language column
        // first.
        insertLDAPGrpSpacesCfg = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .insertInto("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .value(COMPANY_ID, bindMarker())
                .value(LDAP_GRP_DN, bindMarker())
                .value(LDAP_SERVER_ID, bindMarker())
                .value(LDAP_SERVER_TYPE, bindMarker())
                .value(LDAP_GRP_CN, bindMarker())
                .value(LDAP_GRP_NAME, bindMarker())
                .value(LDAP_GRP_TIMESTAMP, bindMarker())
                .value(TIMEZONE, bindMarker())
                .value(LANGUAGE, bindMarker())
                .value(STATUS, bindMarker())
                .value(STATUS_MESSAGE, bindMarker())
                .value(UPDATED_TS, bindMarker())
                );
        
       
        // Changes the time zone, languages, status, status message and update time, but leaves the
        // server type and the group CN, name and timestamp as they are. Five set values are bound
        // before the three match values.
        updateLDAPGrpSpacesCfg = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .with(set(TIMEZONE, bindMarker())).and(set(LANGUAGE, bindMarker()))
                .and(set(STATUS, bindMarker())).and(set(STATUS_MESSAGE, bindMarker())).and(set(UPDATED_TS, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                );
        // Changes only the status and its message and keeps the registration row and its licenses
        // in place, unlike deleteLDAPGrpSpacesCfg, which removes the row.
        unregisterLDAPGrpSpacesCfg = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .with(set(STATUS, bindMarker()))
                .and(set(STATUS_MESSAGE, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                );
        deleteLDAPGrpSpacesCfg = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .delete()
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN)
                .where(eq(COMPANY_ID, bindMarker()))
                .and(eq(LDAP_GRP_DN, bindMarker())).and(eq(LDAP_SERVER_ID, bindMarker())));
        
       
        // Seven markers starting with DN, server ID and company ID, following the column order of
        // the license table rather than the company-first order of the group table.
        insertLDAPGrpSpacesCfgLicense = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .insertInto("acs", SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO)
                .value(LDAP_GRP_DN, bindMarker())
                .value(LDAP_SERVER_ID, bindMarker())
                .value(COMPANY_ID, bindMarker())
                .value(PRODUCT_TYPE_ID, bindMarker())
                .value(PRODUCT_TYPE, bindMarker())
                .value(SERVICE_TYPE, bindMarker())
                .value(EXPIRATION, bindMarker())
                
                );
        // Removes every license of one group on one server for a company. It is run right after
        // the group-row delete in deleteLDAPGrpAndLicenseDet.
        deleteLDAPGrpCfgLicenseByDNId = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .delete()
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO)
                .where(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                .and(eq(COMPANY_ID, bindMarker())));
       
        // Removes a single license identified by all five match columns.
        deleteLDAPGrpSpacesCfgLicense = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .delete()
                .from("acs", SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO)
                .where(eq(LDAP_GRP_DN, bindMarker()))
                .and(eq(LDAP_SERVER_ID, bindMarker()))
                .and(eq(COMPANY_ID, bindMarker()))
                .and(eq(PRODUCT_TYPE_ID, bindMarker()))
                .and(eq(PRODUCT_TYPE, bindMarker()))
                
                );
        // Reads four columns of the company's page row. getAutoAssignPageInfo then picks each of
        // them by name.
        getAutoAssignPageInfoByCompanyId = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select(IS_DELETE_LDAP_GRP_USERS, STATUS, STATUS_MESSAGE, LAST_SYNC_TIMESTAMP)
                .from("acs", SPACES_AUTOASSIGN_PAGE)
                .where(eq(COMPANY_ID, bindMarker()))
                );
       
        // Writes only the company ID and the delete flag. As a Cassandra insert it writes just
        // those columns, so the status, message and last sync time of an existing row stay as they
        // were.
        insertAutoAssignPageInfo = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .insertInto("acs", SPACES_AUTOASSIGN_PAGE)
                .value(COMPANY_ID, bindMarker())
                .value(IS_DELETE_LDAP_GRP_USERS, bindMarker())
                );
        
        // Page-row updates. A Cassandra update writes the row even if none existed, so these also
        // take effect before saveAutoAssignPageInfoDelete has ever run.
        updateAutoAssignPageDelete = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_AUTOASSIGN_PAGE)
                .with(set(IS_DELETE_LDAP_GRP_USERS, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                );
        updateAutoAssignPageStatus = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .update("acs", SPACES_AUTOASSIGN_PAGE)
                .with(set(STATUS, bindMarker()))
                .and(set(STATUS_MESSAGE, bindMarker()))
                .where(eq(COMPANY_ID, bindMarker()))
                );
        
        getLdapGrpAllUsersForCompanyId = new CassandraPreparedStatement(sessionFactory, QueryBuilder
                .select()
                .all()
                .from("acs", SPACES_LDAP_GROUP_ALL_USERS)
                .where(eq(COMPANY_ID, bindMarker())));
    }
    
    /**
     * Returns null when the company has no page row, and throws Error_CE_9003 without querying
     * when the ID is null or empty. Only the first row is read.
     */
    @Override
    public SpacesAutoAssignPageInfo getAutoAssignPageInfo(String companyId) throws CEException {   
        LOGGER.logBuilderFinest("Get spaces auto assign page inforamtion");
        SpacesAutoAssignPageInfo autoAssignPageInfo = null;
       
        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            
            try {
                Row r = executeBase(getAutoAssignPageInfoByCompanyId, new Object[]{companyId}).one();
                if(null != r) {
                    // A row created only by saveAutoAssignPageInfoDelete has no status or sync
                    // time. The driver then returns null for the two strings, 0 for the timestamp,
                    // and false for an unset flag.
                    autoAssignPageInfo = new SpacesAutoAssignPageInfo(r.getBool(IS_DELETE_LDAP_GRP_USERS),
                            r.getString(STATUS), r.getString(STATUS_MESSAGE), r.getLong(LAST_SYNC_TIMESTAMP));
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to get auto assign page info for companyId :", companyId);
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get get auto assign page info for companyId ", e);
                }
            LOGGER.logBuilderFinest("Auto Assign page information: " , autoAssignPageInfo);
        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return autoAssignPageInfo;
    }
    
    /**
     * Passes the company ID straight to the insert with no empty check, unlike the readers. Values
     * bind as company ID, then flag.
     */
    @Override
    public void saveAutoAssignPageInfoDelete(String companyId, boolean isDelGrpUsersRem)
            throws CEException{
        LOGGER.logBuilderFinest("Insert auto assign page information for company id ", companyId);

        try {
            executeBase(insertAutoAssignPageInfo,
                    new Object[] { companyId, isDelGrpUsersRem });
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to insert auto assign page information ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to Insert auto assign page information ", e);
        }
        LOGGER.logBuilderFinest("Successfully inserted auto assign page information for company id ",
                companyId);
    }
    
    @Override
    public void updateAutoAssignPageDeleteField(String companyId, boolean isDelGrpUsersRem) throws CEException {

        LOGGER.logBuilderFinest("Update spaces auto assign page Delete field");
        try {
            // The flag binds before the company ID because the update's set clause comes before
            // its where clause.
            executeBase(updateAutoAssignPageDelete, new Object[] { isDelGrpUsersRem, companyId });
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update auto assign page Delete field ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to update auto assign page Delete field ", e);
        }
        LOGGER.logBuilderFinest("Upate spaces auto assign page Delete field value",isDelGrpUsersRem);
        
    }
    
    @Override
    public void updateAutoAssignPageStatus(String companyId, String status, String statusMessage) throws CEException {

        LOGGER.logBuilderFinest("Update spaces auto assign page status field");
        try {
            // Binds status, then message, then company ID. The delete flag and last sync time are
            // left unchanged.
            executeBase(updateAutoAssignPageStatus, new Object[] { status, statusMessage, companyId });
        }
        catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Failed to update spaces auto assign page status   ", e);
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to update spaces auto assign page status ", e);
        }
        LOGGER.logBuilderFinest("Upate spaces auto assign page status value",status);
        
    }    
    
    
    /**
     * Reads every group row of the company, then runs a second query per row for that group's
     * licenses on the same server. A company with three registered groups therefore costs four
     * queries. Each group row becomes one result object holding its licenses, the languages parsed
     * from JSON, and the CN, name and timestamp grouped into a group-info object. No rows give an
     * empty list; a null or empty company ID throws Error_CE_9003.
     */
    @Override
    public List<SpacesAutoAssignLDAPGrpLicenseInfo> getAutoAssignLdapGroupsLicense(String companyId) throws CEException {        
        LOGGER.logBuilderFinest("Get auto assign LDAP groups license details for company id: ", companyId);
        List<SpacesAutoAssignLDAPGrpLicenseInfo> autoAssignLDAPGrpLicenseInfoList = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {
                ResultSet resultSet = executeBase(getLDAPGrpAutoAssignByCompanyId, new Object[] { companyId });
                // The list is created only after the first query succeeds. Any store or parse
                // failure inside the loop is thrown rather than returned, so callers see either
                // the whole list or an exception.
                autoAssignLDAPGrpLicenseInfoList = new ArrayList<>();
                for (Row r : resultSet) {
                    String ldapGrpdn = r.getString(LDAP_GRP_DN);
                    String ldapServerId = r.getString(LDAP_SERVER_ID);
                    
                    // Binds the company ID passed in rather than the one in the row. Both are
                    // equal because the outer query matched on it.
                    ResultSet rs1 = executeBase(getAllLicensesForLDAPGrpdn, new Object[] { ldapGrpdn ,
                    		ldapServerId
                    		,companyId});
                    List<SpacesAutoAssignLicenseInfo> autoAssignLdapGrpLicenseInfos = new ArrayList<SpacesAutoAssignLicenseInfo>();
                    for(Row row : rs1) {
                        SpacesAutoAssignLicenseInfo  licenseInfo = new SpacesAutoAssignLicenseInfo(
                        		row.getString(PRODUCT_TYPE_ID)
                                ,row.getString(PRODUCT_TYPE)
                                , row.getString(SERVICE_TYPE)
                                , row.getString(EXPIRATION));
                        autoAssignLdapGrpLicenseInfos.add(licenseInfo);
                    }
                    
                    SpacesAutoAssignLDAPGrpLicenseInfo autoAssignLDAPGrpLicenseInfo = new SpacesAutoAssignLDAPGrpLicenseInfo();
                             
                    // The language column holds the JSON array written by
                    // insertLDAPGrpSpacesCfgDet or updateLDAPGrpSpacesCfgDet. A parse failure
                    // surfaces as IOException and is rethrown as Error_CE_9002.
                    List<SpacesAutoAssignLanguage> languages = PojoMapper
                            .fromJson(r.getString(LANGUAGE), new TypeReference<List<SpacesAutoAssignLanguage>>() {
                        });
                    
                    SpacesAutoAssignLDAPGrpInfo autoAssignLDAPGrpInfo = new SpacesAutoAssignLDAPGrpInfo(
                            r.getString(LDAP_GRP_CN),r.getString(LDAP_GRP_NAME)
                            ,r.getString(LDAP_GRP_TIMESTAMP));
                            

                    autoAssignLDAPGrpLicenseInfo.setCompanyId(r.getString(COMPANY_ID));
                    autoAssignLDAPGrpLicenseInfo.setLdapGrpdn(ldapGrpdn);
                    autoAssignLDAPGrpLicenseInfo.setLdapServerId(ldapServerId);
                    autoAssignLDAPGrpLicenseInfo.setLdapServerType(r.getString(LDAP_SERVER_TYPE));
                    autoAssignLDAPGrpLicenseInfo.setLdapGrpInfo(autoAssignLDAPGrpInfo);
                    autoAssignLDAPGrpLicenseInfo.setTimezone(r.getString(TIMEZONE));
                    autoAssignLDAPGrpLicenseInfo.setLanguages(languages);
                    autoAssignLDAPGrpLicenseInfo.setLdapGrpLicenseInfo(autoAssignLdapGrpLicenseInfos);
                    autoAssignLDAPGrpLicenseInfo.setStatus(r.getString(STATUS));
                    autoAssignLDAPGrpLicenseInfo.setStatusMessage(r.getString(STATUS_MESSAGE));
                    // The driver gives 0 here if updated_ts was never written for the row.
                    autoAssignLDAPGrpLicenseInfo.setUpdatedTS(r.getLong(UPDATED_TS));  
                    
                    autoAssignLDAPGrpLicenseInfoList.add(autoAssignLDAPGrpLicenseInfo);
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Exception while get ldap group license information for company id  ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get auto assign LDAP group and assigned spaces configuration details ", e);
            } catch (IOException e) {
                LOGGER.logException(e, "Exception while get ldap group license information company id : ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9002,
                        "Failed to get auto assign LDAP group and assigned spaces configuration details ", e);
            }

        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return autoAssignLDAPGrpLicenseInfoList;
    }
    
    /**
     * Collects the member e-mail addresses of all the company's groups into a set, so a user in
     * two groups or two directories appears once. No rows give an empty set; a null or empty ID
     * throws Error_CE_9003.
     */
    @Override
    public Set<String> getAutoAssignGrpUsers(String companyId) throws CEException {        
        LOGGER.logBuilderFinest("Get auto assign LDAP groups users for company id: ", companyId);
        Set<String> userEmails = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {
                ResultSet resultSet = executeBase(getLdapGrpAllUsersForCompanyId, new Object[] { companyId });
                userEmails = new HashSet<>();
                for (Row r : resultSet) {
                	String userEmail = r.getString(EMAIL_ADDRESS);
                	userEmails.add(userEmail);
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to get the ldap auto asisgn group users ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get the ldap auto asisgn group users ", e);
            }
        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return userEmails;
    }
    
    /**
     * Pairs each table name with one column for company-wide deletion. The license table is paired
     * with the group DN column, while the other three are paired with company ID. A new map is
     * built on each call.
     */
    @Override
    public Map<String, String> getTablesMapForDelete() {
        Map<String, String> tablesMap = new HashMap<>();
        tablesMap.put(SpacesAutoAssignGroupDAOImpl.SPACES_lDAPGRP_AUTOASSIGN,
                SpacesAutoAssignGroupDAOImpl.COMPANY_ID);
        tablesMap.put(SpacesAutoAssignGroupDAOImpl.SPACES_lDAPGRP_AUTOASSIGN_LICENSE_INFO,
                SpacesAutoAssignGroupDAOImpl.LDAP_GRP_DN);
        tablesMap.put(SpacesAutoAssignGroupDAOImpl.SPACES_LDAP_GROUP_ALL_USERS,
                SpacesAutoAssignGroupDAOImpl.COMPANY_ID);
        tablesMap.put(SpacesAutoAssignGroupDAOImpl.SPACES_AUTOASSIGN_PAGE,
                SpacesAutoAssignGroupDAOImpl.COMPANY_ID);
        return tablesMap;
    }
    
    /**
     * Returns false without querying when either argument is null or empty, rather than throwing
     * as the readers do. Otherwise any registration row for the company and DN counts, whatever
     * its server ID or status, so an unregistered group with a remaining row still counts.
     */
    @Override
    public boolean checkIfGroupIsRegistered(String companyId, String groupDn) throws CEException {
        boolean isRegistered = false;
        if (!CommonUtils.isStringNullOrEmpty(companyId) && !CommonUtils.isStringNullOrEmpty(groupDn)) {
            try {
                ResultSet rs = executeBase(getLDAPGrpByCompanyIdAndGroupDn, new Object[] { companyId, groupDn });
                // rs.all() loads every matching row just to test that at least one exists.
                if (rs.all().size() > 0) {
                    isRegistered = true;
                }

            }
            catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to get ldap auto assign group details ",
                        e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get ldap auto assign group details ", e);
            }
        }
        return isRegistered;
    }
    
    /**
     * Writes the full group row in the insert's marker order and turns the languages list into
     * JSON text. getLdapGrpInfo() must return an object, since three values are read from it. A
     * JSON failure becomes Error_CE_9002 and a store failure Error_CE_9001.
     */
    @Override
    public void insertLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet ldapGrpDet) throws CEException {
        LOGGER.logBuilderFinest("Insert auto assign LDAP group and assigned spaces configuration details ",
        		ldapGrpDet);
        try {
			executeBase(insertLDAPGrpSpacesCfg,
					new Object[] { 
							ldapGrpDet.getCompanyId(),
							ldapGrpDet.getLdapGrpdn(),
							ldapGrpDet.getLdapServerId(),
							ldapGrpDet.getLdapServerType(),
							ldapGrpDet.getLdapGrpInfo().getLdapGrpcn(),
							ldapGrpDet.getLdapGrpInfo().getLdapGrpName(),
							ldapGrpDet.getLdapGrpInfo().getLdapGrpTimestamp(),
							ldapGrpDet.getTimezone(),
							PojoMapper.toJson(ldapGrpDet.getLanguages(), false),
							ldapGrpDet.getStatus(), ldapGrpDet.getStatusMessage(),
							ldapGrpDet.getUpdatedTS() });		
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to save auto assign LDAP group and assigned spaces configuration details ",
			e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to save auto assign LDAP group and assigned spaces configuration details ", e);
		} catch (IOException e1) {
			LOGGER.logException(e1, "Failed to save auto assign LDAP group and assigned spaces configuration details ",
			e1.getMessage());
			throw new CEException(Error_CE.Error_CE_9002,
					"Failed to save auto assign LDAP group and assigned spaces configuration details ", e1);
		}
        LOGGER.logBuilderFinest("Successfully inserted auto assign LDAP group and assigned spaces configuration details ",
        		 ldapGrpDet);    	
    }   
    
    /**
     * Updates only the five changeable columns. The server type and group info carried in
     * ldapGrpDet are not written here; the company, DN and server ID only locate the row.
     */
    @Override
    public void updateLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet ldapGrpDet) throws CEException {
        LOGGER.logBuilderFinest("Update auto assign LDAP group and assigned spaces configuration details ",
        		ldapGrpDet);
        try {
			executeBase(updateLDAPGrpSpacesCfg,
					new Object[] { 
							ldapGrpDet.getTimezone(), 
							PojoMapper.toJson(ldapGrpDet.getLanguages(), false),
							ldapGrpDet.getStatus(), ldapGrpDet.getStatusMessage(), ldapGrpDet.getUpdatedTS(),
							ldapGrpDet.getCompanyId(), ldapGrpDet.getLdapGrpdn(), ldapGrpDet.getLdapServerId()});
					
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update auto assign LDAP group and assigned spaces configuration details ",
			e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to update auto assign LDAP group and assigned spaces configuration details ", e);
		} catch (IOException e1) {
			LOGGER.logException(e1, "Failed to update auto assign LDAP group and assigned spaces configuration details ",
			e1.getMessage());
			throw new CEException(Error_CE.Error_CE_9002,
					"Failed to update auto assign LDAP group details ", e1);
		}
        LOGGER.logBuilderFinest("Succefully updated auto assign LDAP group and assigned spaces configuration details ",
       		 ldapGrpDet);
    }   
    
    
    /**
     * Records the status and message of an unregistration without deleting anything. The row still
     * appears in getAutoAssignLdapGroupsLicense and checkIfGroupIsRegistered, and its licenses
     * remain.
     */
    @Override
    public void unregisterLDAPGrpSpacesCfgDet(SpacesAutoAssignLDAPGrpCfgDet ldapGrpDet) throws CEException {
        LOGGER.logBuilderFinest("Update unregister auto assign LDAP group and assigned spaces configuration details ",
        		ldapGrpDet);
        try {
			executeBase(unregisterLDAPGrpSpacesCfg,
					new Object[] { ldapGrpDet.getStatus(), ldapGrpDet.getStatusMessage(), 
							ldapGrpDet.getCompanyId(), ldapGrpDet.getLdapGrpdn(), ldapGrpDet.getLdapServerId()});
					
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update unregister auto assign LDAP group and assigned spaces configuration details ",
			e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to update unregister auto assign LDAP group and assigned spaces configuration details ", e);
		}
        LOGGER.logBuilderFinest("Succefully updated unregister auto assign LDAP group and assigned spaces configuration details "
        		,ldapGrpDet);
    }   
    
    /**
     * Removes the group row first and then all its licenses, as two separate statements rather
     * than one batch; a failure in either is reported as Error_CE_9001. The license delete binds
     * DN, server ID, company ID because that is its marker order.
     */
    @Override
    public void deleteLDAPGrpAndLicenseDet(String companyId, String ldapGrpDN, String ldapServerId) throws CEException {
        LOGGER.logBuilderFinest("Delete auto assign LDAP group spaces configuration and its licese details for comapany Id:",
        		companyId, " ldapGrpDN:", ldapGrpDN, " ldapServerId:", ldapServerId);
        try {
			executeBase(deleteLDAPGrpSpacesCfg,
					new Object[] { companyId, ldapGrpDN, ldapServerId });
			executeBase(deleteLDAPGrpCfgLicenseByDNId, new Object[] {ldapGrpDN, ldapServerId, companyId });
		} catch (CommonDataStoreException ce) {
			LOGGER.logException(ce, "Failed to delete auto assign LDAP group spaces configuration and its licese details "
					,ce.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to eelete auto assign LDAP group spaces configuration and its licese details " +ce);
		}
        
        LOGGER.logBuilderFinest("Successfully deleted auto assign LDAP group spaces configuration and its licese details for comapany Id:",
        		companyId, " ldapGrpDN:", ldapGrpDN);
    }   
    
    /**
     * Adds one license row under the given group. The parameter order DN, server, company already
     * matches the insert's first three markers, followed by the four license values.
     */
    @Override
    public void insertLDAPGrpSpacesCfgLicenseDet(String ldapGrpDN, String ldapServerId,String companyId
    		,SpacesAutoAssignLicenseInfo ldapGrpLicenseInfo) throws CEException {
        LOGGER.logBuilderFinest("Insert auto assign LDAP group and assigned spaces license details for ldapGrpDN:", 
        		ldapGrpDN, "companyId", companyId, "ServerId:", ldapServerId);
        try {
			executeBase(insertLDAPGrpSpacesCfgLicense,
					new Object[] { ldapGrpDN, ldapServerId, companyId,
							ldapGrpLicenseInfo.getProductTypeId(),
							ldapGrpLicenseInfo.getProductType(),
							ldapGrpLicenseInfo.getServiceType(),
							ldapGrpLicenseInfo.getExpiration()
							});					
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to insert auto assign LDAP group and assigned spaces license details ",
			e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to insert auto assign LDAP group and assigned spaces license details ", e);
		}
        LOGGER.logBuilderFinest("Successfully inserted auto assign LDAP group and assigned spaces license details for ldapGrpDN:", 
        		ldapGrpDN, "companyId", companyId);
    }   
    
    
    /**
     * Removes one license. The parameters already arrive in the statement's marker order, so they
     * bind unchanged.
     */
    @Override
    public void deleteLDAPGrpSpacesCfgLicenseDet(String ldapGrpDN, String ldapServerId, String companyId, String prodTypeId, String prodType) throws CEException {
        LOGGER.logBuilderFinest("Delete auto assign LDAP group and assigned spaces license ldapGrpDN: ", 
        		ldapGrpDN, " companyId:", companyId, " prodTypeId:", prodTypeId, " prodType:", prodType) ;
        		
        try {
			executeBase(deleteLDAPGrpSpacesCfgLicense, new Object[] { ldapGrpDN, ldapServerId, companyId, prodTypeId, prodType });
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to delete auto assign LDAP group and assigned spaces license ldapGrpDN: ",
					ldapGrpDN,
					" ldapServerId:", ldapServerId,
					" companyId:", companyId, " prodTypeId:", prodTypeId, " prodType:", prodType,
			e.getMessage());
			throw new CEException(Error_CE.Error_CE_9001,
					"Failed to delete auto assign LDAP group and assigned spaces license ", e);
		}
        LOGGER.logBuilderFinest("Successfully delete auto assign LDAP group and assigned spaces license ldapGrpDN: ", 
        		ldapGrpDN, " ldapServerId:", ldapServerId," companyId: ", companyId, " prodTypeId:", prodTypeId, " prodType:", prodType);
    }
    
    /**
     * Builds a new QueryBuilder statement on each call, with the values given directly instead of
     * using a prepared one. The fetch size of 1000 lets the driver fetch rows in pages while the
     * loop iterates. An unknown group yields an empty list, and store errors propagate unwrapped.
     */
    @Override
 	public List<String> findAllUsersForGroupDN(String groupDN, String companyId,
 			String serverId) throws CommonDataStoreException {

 		List<String> userList = new ArrayList<>();
 		RegularStatement stmt = QueryBuilder.select(EMAIL_ADDRESS).from("acs", SPACES_LDAP_GROUP_ALL_USERS).
 				where(eq(COMPANY_ID, companyId)).and(eq(GROUP_DN, groupDN)).and(eq(DIRECTORY_ID, serverId));
 		LOGGER.logBuilderWarn("Query for getUSers", stmt.getQueryString());
 		stmt.setFetchSize(1000);
 		for (Row row : executeBase(stmt)) {
 			String emailAddress = getStringColumnValue(row, EMAIL_ADDRESS);
 			userList.add(emailAddress);
 		}
 		LOGGER.logBuilderWarn("Retung list of users from alluser", userList.size());
 		return userList;
 	}
 
 	/**
 	 * The loop body returns on its first pass, so at most one row is examined. Because the query
 	 * already matched the address, a found row normally compares equal; no row gives false.
 	 */
 	@Override
 	public boolean isUserPresent(String groupDN, String email) throws CommonDataStoreException {
 		ResultSet set = executeBase(validateIfUserPresent, new Object[] { groupDN, email });
 		Iterator<Row> iterator = set.iterator();
 		
 		while (iterator.hasNext()) {
 			Row row = iterator.next();
 			String emailAddress = row.getString(EMAIL_ADDRESS);
 			return emailAddress.equals(email);
 		}
 		return false;
 	}

 	/**
 	 * Inserts one member row, with values bound as company, group DN, server ID, e-mail.
 	 */
 	@Override
 	public void saveUser(SpacesGroupUser spacesGroupUser) throws CommonDataStoreException {
 		executeBase(insertUser, new Object[] { spacesGroupUser.getCompanyId(), spacesGroupUser.getLdapGroupdDn(),spacesGroupUser.getLdapServerId(),spacesGroupUser.getEmailAddress() });
 	}

 	/**
 	 * The parameters arrive as company, group, e-mail, server, but the delete expects the server
 	 * ID third, so serverId and email swap places when binding.
 	 */
 	@Override
 	public void deleteUser(String companyId, String groupDN, String email, String serverId) throws CommonDataStoreException {
 		executeBase(deleteUser, new Object[] { companyId, groupDN, serverId, email });
 	}

 	@Override
 	public boolean isUserPresent(String companyId, String groupDNFromStack, String email) {
 		return false;
 	}

	/**
	 * Finds every registration of the DN for the company and sets the timestamp on each one using
	 * that row's own server ID. For example, a DN registered under two servers gives two rows and
	 * two updates, and an unregistered DN updates nothing.
	 */
	@Override
	public void updateTimeStamp(String companyId, String groupDN, String timestamp) throws CommonDataStoreException {
			for (Row row : executeBase(getLDAPGrpByCompanyIdAndGroupDn, new Object[] { companyId, groupDN })) {
				executeBase(updateTimeStampForLdapGroupDN,
						new Object[] { timestamp, companyId, groupDN, row.getString(LDAP_SERVER_ID) });
			}
	}
	
	/**
	 * Reads an integer setting from the shared system configuration table, passing 24 as the
	 * default value to the base-class helper.
	 */
	@Override
	public int getUserSyncAuditInterval() throws CommonDataStoreException {
		LOGGER.logBuilderFinest("getting user synch audit interval");
		return getIntColumn("userSyncAuditInterval", 24);
	}
	
	/**
	 * Fixes the keyspace, table, key column and key value, so callers name only the column.
	 */
	private int getIntColumn(String column, int defaultValue) throws CommonDataStoreException {
        return getIntColumn("CAS_Common_Data", "system_configuration", "systemId", "JaltatiaMsg-1", column, defaultValue);
    }

	/**
	 * Removes all members of one group under one directory, whatever their e-mail.
	 */
	@Override
	public void deleteUser(String companyId, String groupDN, String serverId) throws CommonDataStoreException {
		executeBase(deleteUserNoEmail, new Object[] { companyId, groupDN, serverId });	
	}

	/**
	 * Maps each member e-mail to a group DN. A user in several groups keeps only the DN from the
	 * last row read: rows for user U with G1 and then G2 leave U mapped to G2. No rows give an
	 * empty map; a null or empty ID throws Error_CE_9003.
	 */
	@Override
    public Map<String, String> getAutoAssignUserGroupMap(String companyId) throws CEException {        
        LOGGER.logBuilderFinest("Get auto assign LDAP groups users map for company id: ", companyId);
        Map<String, String> userGroupMap = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
            try {
                ResultSet resultSet = executeBase(getLdapGrpAllUsersForCompanyId, new Object[] { companyId });
                userGroupMap = new HashMap<>();
                for (Row r : resultSet) {
                	userGroupMap.put(r.getString(EMAIL_ADDRESS), r.getString(GROUP_DN));
                }
            } catch (CommonDataStoreException e) {
                LOGGER.logException(e, "Failed to get the ldap auto asisgn group users map ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get the ldap auto asisgn group users map ", e);
            }
        } else {
            throw new CEException(Error_CE.Error_CE_9003, "Invalid Company ID");
        }
        return userGroupMap;
    }

	/**
	 * Writes the expiration of one license, creating the row if none matches because a Cassandra
	 * update writes regardless. The expiration binds first, then company, DN, server ID, product
	 * type ID and product type. No company-ID check is made.
	 */
	@Override
	public void updateLicenseExpiration(String expiration, String companyId, String groupDn, String ldapServerId,
			String productTypeId, String productType) throws CEException {
		try {
			executeBase(updateLicenseExpirationForLDAPGrpdn, new Object[] { expiration, companyId, groupDn, ldapServerId, productTypeId, productType });
		} catch (CommonDataStoreException e) {
			LOGGER.logException(e, "Failed to update the expiration for ldap auto asisgn group ", e.getMessage());
            throw new CEException(Error_CE.Error_CE_9001,
                    "Failed to update the expiration for ldap auto asisgn group ", e);
		}
	}

	/**
	 * Returns the full member rows of the company as objects, one per row and in the order read.
	 * For an empty ID it throws Error_CE_9003 with the message "Company ID not provided" instead
	 * of "Invalid Company ID".
	 */
	@Override
	public List<SpacesGroupUser> getLdapGrpAllUsers(String companyId) throws CEException {
		LOGGER.logBuilderFinest("Get ldap group users for companyId ", companyId);
        List<SpacesGroupUser> spacesGroupUsers = null;

        if (!CommonUtils.isStringNullOrEmpty(companyId)) {
			try {
				ResultSet resultSet = executeBase(getLdapGrpAllUsersForCompanyId, new Object[] { companyId });
				spacesGroupUsers = new ArrayList<>();
				for (Row r : resultSet) {
					spacesGroupUsers.add(new SpacesGroupUser(r.getString(COMPANY_ID), r.getString(GROUP_DN),
							r.getString(DIRECTORY_ID), r.getString(EMAIL_ADDRESS)));
				}
			} catch (CommonDataStoreException e) {
				LOGGER.logException(e, "Failed to get ldap group users ", e.getMessage());
                throw new CEException(Error_CE.Error_CE_9001,
                        "Failed to get ldap group users ", e);
			}
		} else {
			throw new CEException(Error_CE.Error_CE_9003, "Company ID not provided");
		}
        return spacesGroupUsers;
	}
}
