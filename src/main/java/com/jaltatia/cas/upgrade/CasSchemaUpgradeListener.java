/*
 * Runs the schema upgrades of the platform stores and then of the ACS data layer when the servlet
 * context starts. Each of the two factory methods chains store methods into a SchemaUpgrade with
 * add: directly when a method returns a whole list of steps, or through single when it returns one
 * step. contextInitialized builds each upgrade with its own new SessionFactory and runs it with
 * the product version read from install.properties. A failed upgrade is logged and rethrown
 * unchecked, so the ACS upgrade starts only after the CAS one has returned.
 */
package com.jaltatia.cas.upgrade;

import com.jaltatia.acs.datalayer.dao.impl.AgentConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.AuditDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.AutoCfgParmsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.CassandraAcsKeyspacesDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ConfigurationsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ContactDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ContactGroupDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ContactGroupVersionDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ContactVersionDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.CreateSearchDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.DynamicConfigMetadataDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.GdprDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.KeyCloakDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.PersonDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.PersonPhotoDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.PlatformConfigDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SIPUserConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.ScopiaConfigurationDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SettingsExceptionsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SpacesAuraSettingsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SpacesAutoAssignGroupDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SplitDnsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.StaticProviderDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.UserCommunityDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.UserDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.WebDeploymentDatastore;
import com.jaltatia.acs.datalayer.dao.impl.ZangConfigDaoImpl;
import com.jaltatia.acs.ivew.service.sync.IViewHistoryDatastoreImpl;
import com.jaltatia.cas.attribute.mapping.LdapAttributeMappingsDataStore;
import com.jaltatia.cas.certrevocation.dao.CertificateRevocationStore;
import com.jaltatia.cas.cluster.store.ClusterStore;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.cors.dao.CorsConfigurationStore;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.datastore.SystemPropertyDAOImpl;
import com.jaltatia.cas.datastore.TlsConfigurationDAOImpl;
import com.jaltatia.cas.directory.picture.store.PictureMetaDataStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.notification.cluster.http.SubscriptionStore;
import com.jaltatia.cas.notification.stores.NotificationSubscriptionStore;
import com.jaltatia.cas.notification.stores.ServiceRegistrationStore;
import com.jaltatia.cas.oauth.dao.impl.ClientOAuthConfigDAOImpl;
import com.jaltatia.cas.phonenumber.dao.DeletedUserStore;
import com.jaltatia.cas.phonenumber.dao.HandleStore;
import com.jaltatia.cas.phonenumber.dao.PersonalInformationStore;
import com.jaltatia.cas.phonenumber.dao.impl.PhoneNumberStoreImpl;
import com.jaltatia.cas.stores.cassandra.SessionFactory;
import com.jaltatia.cas.trustedhosts.TrustedHostsStore;
import com.jaltatia.cas.upgrade.step.UpgradeStep;
import com.jaltatia.cas.usersync.UserSyncDataStore;

import java.util.Collections;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Brings the schema of the common platform stores (application "CAS"), then that of the ACS data
 * layer (application "ACS", which needs the CAS keyspaces), up to date when the web application
 * starts, before any other listener uses them. Register it first in web.xml.
 * <p>
 * The step lists of each application run in their order, and the version store records each one;
 * new lists are only ever appended at the end.
 */
public class CasSchemaUpgradeListener implements ServletContextListener {

    private static final Logger LOGGER = LoggerManager.getLogger(CasSchemaUpgradeListener.class.getName());

    /**
     * Application name given to the SchemaUpgrade of the platform stores; contextInitialized also
     * puts it in its log lines and exception messages.
     */
    public static final String APPLICATION = "CAS";

    /**
     * The second SchemaUpgrade carries this name instead of APPLICATION, so its lists form an
     * upgrade of their own.
     */
    public static final String ACS_APPLICATION = "ACS";

    /**
     * A store's factory of a single upgrade step.
     */
    private interface SingleStep {
        /**
         * Takes the same three arguments as SchemaUpgrade.StepList, in the same order, but builds
         * one UpgradeStep instead of a list. A store method of this shape can join a chain only
         * through single.
         */
        UpgradeStep create(SessionFactory sessionFactory, String startingVersion, String resultingVersion);
    }

    /**
     * The step lists of the platform stores, in the order they run.
     */
    public static SchemaUpgrade createSchemaUpgrade(SessionFactory sessionFactory) {
        // Every entry here is a method reference that already returns a whole step list, so none
        // is wrapped in single. The order is a contract:
        // CorsConfigurationStore::createInitialUpgradeSteps comes before addSameSiteColumn and
        // addDefaultSameSiteValue, and UserSyncDataStore's initial list comes before
        // create21To30UpgradeSteps and addUserDnIndexOnUidMapTable. A store may appear again far
        // from its first list, as ClusterStore::addVersionColumn does near the end. Such an entry
        // keeps its place, and a new list goes after CertificateRevocationStore's.
        return new SchemaUpgrade(APPLICATION, sessionFactory)
                .add(ConfigurationStore::createInitialUpgradeSteps)
                .add(ClusterStore::createInitialUpgradeSteps)
                .add(TlsConfigurationDAOImpl::createInitialUpgradeSteps)
                .add(SystemPropertyDAOImpl::createInitialUpgradeSteps)
                .add(IViewDataStore::createInitialUpgradeSteps)
                .add(LdapAttributeMappingsDataStore::createInitialUpgradeSteps)
                .add(HandleStore::createInitialUpgradeSteps)
                .add(PhoneNumberStoreImpl::createInitialUpgradeSteps)
                .add(PersonalInformationStore::createInitialUpgradeSteps)
                .add(DeletedUserStore::createInitialUpgradeSteps)
                .add(PictureMetaDataStore::createInitialUpgradeSteps)
                .add(CorsConfigurationStore::createInitialUpgradeSteps)
                .add(CorsConfigurationStore::addSameSiteColumn)
                .add(CorsConfigurationStore::addDefaultSameSiteValue)
                .add(TrustedHostsStore::createInitialUpgradeSteps)
                .add(UserSyncDataStore::createInitialUpgradeSteps)
                .add(UserSyncDataStore::create21To30UpgradeSteps)
                .add(UserSyncDataStore::addUserDnIndexOnUidMapTable)
                .add(ServiceRegistrationStore::createInitialUpgradeSteps)
                .add(ServiceRegistrationStore::createNotificationServiceTableUpgradeSteps)
                .add(NotificationSubscriptionStore::createInitialUpgradeSteps)
                .add(SubscriptionStore::createInitialUpgradeSteps)
                .add(ClientOAuthConfigDAOImpl::createClientOAuthConfigUpgradeSteps)
                .add(ClientOAuthConfigDAOImpl::updateClientOAuthConfigUpgradeSteps1)
                .add(ClientOAuthConfigDAOImpl::updateClientOAuthConfigUpgradeSteps2)
                .add(ClusterStore::addVersionColumn)
                .add(CertificateRevocationStore::createInitialUpgradeSteps);
    }

    /**
     * The step lists of the ACS data access objects, in the order they run: each store's tables
     * come before the steps that change them, and a store's steps keep the order they were
     * written in. The lists for community keyspaces (ContactDAOImpl.AADSInitialUpgradeSteps) and
     * the deprecated default iView version are not part of it.
     */
    public static SchemaUpgrade createAcsSchemaUpgrade(SessionFactory sessionFactory) {
        // Entries wrapped in single come from store methods that build one UpgradeStep; the rest
        // return lists and are passed in directly. Both kinds can stand side by side for one
        // store, as with ClientDeploymentDAOImpl. The section comments only group entries for
        // reading; the order of the add calls alone decides the run order, so moving an entry
        // changes when it runs. A new list goes after IViewHistoryDatastoreImpl's.
        return new SchemaUpgrade(ACS_APPLICATION, sessionFactory)
                // the acs keyspace and the settings tables
                .add(StaticProviderDAOImpl::createInitialUpgradeSteps)
                .add(AutoCfgParmsDAOImpl::createInitialUpgradeSteps)
                .add(single(AutoCfgParmsDAOImpl::addDefaultSettings))
                .add(single(AutoCfgParmsDAOImpl::moveIViewConfigurationIntoCasCommonData))
                .add(SplitDnsDAOImpl::createInitialUpgradeSteps)
                .add(ConfigurationsDAOImpl::createInitialUpgradeSteps)
                .add(single(ConfigurationsDAOImpl::addPhoneModelToPhoneGroupIdMappingTable))
                .add(SettingsExceptionsDAOImpl::createInitialUpgradeSteps)
                .add(DynamicConfigMetadataDAOImpl::addDynamicSettingsTable)
                .add(DynamicConfigMetadataDAOImpl::addCategoryColumn)
                .add(PlatformConfigDAOImpl::createPlatformConfigTableWithDefaultValues)
                .add(PlatformConfigDAOImpl::addUserAgentIdentifierColumn)
                .add(SyncTimeDAOImpl::createInitialUpgradeSteps)
                .add(AgentConfigurationDaoImpl::createInitialUpgradeSteps)
                .add(SIPUserConfigurationDaoImpl::createInitialUpgradeSteps)
                .add(ScopiaConfigurationDAOImpl::createInitialUpgradeSteps)
                .add(ClientDeploymentDAOImpl::createInitialUpgradeSteps)
                .add(single(ClientDeploymentDAOImpl::createPopulateChannelUpgradeStep))
                .add(single(ClientDeploymentDAOImpl::createMinimumSystemVersion))
                .add(single(ClientDeploymentDAOImpl::updateOSUpgradeStep))
                .add(single(ClientDeploymentDAOImpl::createIsCustomDownloadUrl))
                .add(single(ClientDeploymentDAOImpl::createInstallerArguments))
                .add(WebDeploymentDatastore::createInitialUpgradeSteps)
                // the settings columns
                .add(StaticProviderDAOImpl::updateGlobalTableColumnStep)
                .add(StaticProviderDAOImpl::addNewSettingsColumns)
                .add(StaticProviderDAOImpl::addCommAddrHandleVirtualSettingsColumnsStep)
                .add(StaticProviderDAOImpl::addEsmMultisiteEnableVirtualColumnStep)
                .add(StaticProviderDAOImpl::addAutoAMMLookupEnabledColumnStep)
                .add(StaticProviderDAOImpl::updatePlatformColumns)
                .add(StaticProviderDAOImpl::addConferenceUriColumnsToPlatformAndGroupTables)
                .add(single(StaticProviderDAOImpl::addEncryptSRTCP))
                .add(StaticProviderDAOImpl::addBfcpPorts)
                .add(StaticProviderDAOImpl::addUserPreferences)
                .add(single(StaticProviderDAOImpl::addLastModifiedTable))
                .add(StaticProviderDAOImpl::addEwsSettingsOnGroup)
                .add(StaticProviderDAOImpl::addEwsSettingsOnUser)
                .add(StaticProviderDAOImpl::addEwsSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addEwsSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addSCEPSettingsOnGroup)
                .add(StaticProviderDAOImpl::addSCEPSettingsOnUser)
                .add(StaticProviderDAOImpl::addSCEPSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addSCEPSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addSDCSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addSDCSettingsOnUser)
                .add(StaticProviderDAOImpl::addSDCSettingsOnGroup)
                .add(StaticProviderDAOImpl::addSDCSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addJITCSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addJITCSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addJITCSettingsOnGroup)
                .add(StaticProviderDAOImpl::addJITCSettingsOnUser)
                .add(StaticProviderDAOImpl::addCloudSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addCloudSettingsOnGroup)
                .add(StaticProviderDAOImpl::addCloudSettingsOnUser)
                .add(StaticProviderDAOImpl::addCloudSettingsOnPlatform)
                .add(single(StaticProviderDAOImpl::addSettingsCheckIntervalOnGlobal))
                .add(StaticProviderDAOImpl::addPortalOttSettingsOnGlobal)
                .add(StaticProviderDAOImpl::updateEnableFECSetting)
                .add(StaticProviderDAOImpl::addClientCertSettings)
                .add(StaticProviderDAOImpl::addPrivateTrustStoreFallBackSetting)
                .add(StaticProviderDAOImpl::addAADSUrlSetting)
                .add(StaticProviderDAOImpl::addApplePushNotificationSettings)
                .add(StaticProviderDAOImpl::addMacAddressAndPhoneModelSettingsDataTable)
                .add(StaticProviderDAOImpl::addPushNotificationEnabledSettings)
                .add(StaticProviderDAOImpl::addAgentLoginColumns)
                .add(StaticProviderDAOImpl::addSignalAddrModeSetting)
                .add(StaticProviderDAOImpl::addConferenceURISettingsOnGlobal)
                .add(StaticProviderDAOImpl::addCloudSpacesAndNewSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addCloudSpacesAndNewSettingsOnGroup)
                .add(StaticProviderDAOImpl::addCloudSpacesAndNewSettingsOnUser)
                .add(StaticProviderDAOImpl::addCloudSpacesAndNewSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addCloudSpacesAndNewSettingsOnExceptions)
                .add(StaticProviderDAOImpl::addEMSParametersToExistingLevelSettings)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnGlobal)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnGroup)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnUser)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnPlatform)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnExceptions)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnPhoneModel)
                .add(StaticProviderDAOImpl::addCloudSpacesAndLatestSettingsOnMacAddress)
                .add(single(StaticProviderDAOImpl::addLatestAAfDSettingsOnGlobal))
                .add(single(StaticProviderDAOImpl::addLatestAAfDSettingsOnGroup))
                .add(single(StaticProviderDAOImpl::addLatestVantageSettingsOnGlobal))
                .add(single(StaticProviderDAOImpl::addLatestVantageSettingsOnGroup))
                .add(single(StaticProviderDAOImpl::addLatestVantageSettingsOnPhoneModel))
                .add(StaticProviderDAOImpl::removePropertiesFromDynamicConfiguration)
                .add(StaticProviderDAOImpl::updateAAFDConfigParameters)
                .add(StaticProviderDAOImpl::addMaxLoginAttemtsParameter)
                .add(StaticProviderDAOImpl::updateWorkplaceParams)
                .add(StaticProviderDAOImpl::updateAAfDParams)
                .add(StaticProviderDAOImpl::updateVantageLatestParams)
                .add(StaticProviderDAOImpl::updateWorkplaceAAfDLatestParams)
                // users and persons
                .add(UserDAOImpl::createInitialUpgradeSteps)
                .add(UserDAOImpl::addCSUserIDIndexColumn)
                .add(UserDAOImpl::addCSUserMappingTable)
                .add(UserDAOImpl::addContactAddUpdateStatusColumnInCSUser)
                .add(UserDAOImpl::addLastSyncTimeOnSMSideColumnInUserMapping)
                .add(UserDAOImpl::removeTableKeyCacheProperty)
                .add(UserDAOImpl::createInitialUpgradeStepsForDataIntegrityAudit)
                .add(UserDAOImpl::createManualIntegrityCheckUsersTable)
                .add(UserDAOImpl::createEmailInFaultyUsersTable)
                .add(UserDAOImpl::addUserIdMappingTable)
                .add(PersonDAOImpl::createInitialUpgradeSteps)
                .add(PersonDAOImpl::addColumnstoPersonTable)
                .add(PersonDAOImpl::dropTablesUpgradeStep)
                .add(single(PersonDAOImpl::addRankColumntoPersonTable))
                .add(PersonDAOImpl::addCustomColumntoPersonTable)
                .add(PersonDAOImpl::addUDTTypeColumnToPersonTable)
                .add(PersonDAOImpl::addCSContactIDColumn)
                .add(PersonDAOImpl::addReadyToMergeIndexTable)
                .add(PersonDAOImpl::removeTableKeyCacheProperty)
                .add(PersonDAOImpl::upgradePersonIndex)
                .add(PersonDAOImpl::addPPMDataColumntoPersonTable)
                .add(PersonDAOImpl::addUserIdIndexToPersonTable)
                .add(PersonDAOImpl::createIndexOnOuidInStrictMatchTable)
                .add(PersonDAOImpl::addPersonMappingTables)
                .add(PersonPhotoDAOImpl::createInitialUpgradeSteps)
                .add(PersonPhotoDAOImpl::createInitialUpgradeDropSteps)
                // contacts, searches, audits
                .add(ContactDAOImpl::createInitialUpgradeStep)
                .add(ContactGroupDAOImpl::createInitialUpgradeSteps)
                .add(ContactGroupDAOImpl::createContactGroupsTable)
                .add(ContactVersionDAOImpl::createInitialUpgradeSteps)
                .add(ContactGroupVersionDAOImpl::createContactVersionUpgradeSteps)
                .add(CreateSearchDAOImpl::createInitialUpgradeSteps)
                .add(AuditDAOImpl::createInitialUpgradeStepsForDataIntegrityAudit)
                .add(UserCommunityDAOImpl::createUserCommunityMovementStatusTable)
                .add(GdprDAOImpl::createGdprConfigurationTables)
                .add(GdprDAOImpl::createGdprDeletedDataEachNodeTable)
                .add(GdprDAOImpl::createUtilityServerRestoreIndicationTable)
                .add(KeyCloakDAOImpl::createKeyCloakClusterSecretTable)
                // Spaces
                .add(ZangConfigDaoImpl::createZangConfigurationTables)
                .add(ZangConfigDaoImpl::createZangUserStagingTable)
                .add(ZangConfigDaoImpl::createSpacesLicenseTable)
                .add(ZangConfigDaoImpl::createSpacesOperationsTables)
                .add(ZangConfigDaoImpl::createSpacesPendingBatchesTables)
                .add(ZangConfigDaoImpl::createSpacesSyncRelatedTables)
                .add(ZangConfigDaoImpl::createSpacesUserLicenseInfoTables)
                .add(ZangConfigDaoImpl::addTrialLicenseColumn)
                .add(ZangConfigDaoImpl::addSpecialUpdateScenarioColumns)
                .add(ZangConfigDaoImpl::addCleanupColumns)
                .add(ZangConfigDaoImpl::upgradeZangTableForSpacesStatus)
                .add(ZangConfigDaoImpl::upgradeZangTableForCreatedTimeStamp)
                .add(ZangConfigDaoImpl::upgradeZangTableForLdapNumInSync)
                .add(ZangConfigDaoImpl::addLicenseExpirationColumn)
                .add(ZangConfigDaoImpl::addLanguageAndTimeZoneTables)
                .add(ZangConfigDaoImpl::insertDefaultLanguages)
                .add(ZangConfigDaoImpl::addRegisteredGroupDnColumn)
                .add(ZangConfigDaoImpl::addLDAPServerIdColumn)
                .add(ZangConfigDaoImpl::addIsAADSUpdatedLicenseColumn)
                .add(SpacesAutoAssignGroupDAOImpl::createSpacesLdapGroupAutoAssignTable)
                .add(SpacesAuraSettingsDAOImpl::createSpacesAuraSettingsTable)
                .add(ZangConfigDaoImpl::deleteEntriesFromSpacesLDAPGrpUser)
                // replication of the acs keyspace on an installation across data centers
                .add(CassandraAcsKeyspacesDAOImpl::changeACSReplicationStrategy)
                .add(IViewHistoryDatastoreImpl::createInitialUpgradeSteps);
    }

    /**
     * Adapts a one-step factory to SchemaUpgrade.StepList. The returned lambda passes its session
     * factory and both versions unchanged to step.create and wraps the result in a list of size
     * one. Nothing is cached, so each call builds a fresh step, and the singleton list is fixed at
     * that one element. For any pair of versions, single(AutoCfgParmsDAOImpl::addDefaultSettings)
     * yields a list holding only the step that method creates.
     */
    private static SchemaUpgrade.StepList single(SingleStep step) {
        return (sessionFactory, startingVersion, resultingVersion) -> Collections
                .singletonList(step.create(sessionFactory, startingVersion, resultingVersion));
    }

    /**
     * The product version from install.properties, logged with the schema version.
     */
    static String getApplicationVersion() {
        // Reads the file on every call. contextInitialized calls this once per upgrade, so
        // install.properties is loaded twice per start. The config directory is joined to the file
        // name with no separator added, so getConfigDir must end in one. The second argument makes
        // a missing PRODUCT_VERSION come back as the empty string, not null.
        return PropertiesUtils.loadProperties(Configuration.getConfigDir() + "install.properties")
                .getProperty("PRODUCT_VERSION", "");
    }

    /**
     * Blocks until both upgrades have returned. Each one gets its own new SessionFactory and a
     * freshly read product version, and nothing from the first run is passed to the second.
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        // Logged before the SessionFactory is created, so this line appears even when creating it
        // fails.
        LOGGER.info("Upgrading the " + APPLICATION + " schema");
        try {
            // Only UpgradeException is caught. Any other exception, whether from the
            // SessionFactory constructor, from reading install.properties or from run, leaves
            // contextInitialized without the log line below.
            createSchemaUpgrade(new SessionFactory()).run(System.out, getApplicationVersion());
        } catch (UpgradeException e) {
            // Logs the failure with its cause; the same exception then travels on as the cause of
            // the IllegalStateException.
            LOGGER.logException(e, "The ", APPLICATION, " schema upgrade failed");
            // contextInitialized declares no checked exception, so the failure leaves as an
            // IllegalStateException wrapping the UpgradeException. Throwing here also skips the
            // ACS upgrade below, which is never attempted after a failed CAS upgrade.
            throw new IllegalStateException("The " + APPLICATION + " schema upgrade failed", e);
        }
        // Reached only after the CAS upgrade has returned without an exception.
        LOGGER.info("Upgrading the " + ACS_APPLICATION + " schema");
        try {
            // A second SessionFactory, separate from the one the CAS upgrade used; neither one is
            // kept once its run returns.
            createAcsSchemaUpgrade(new SessionFactory()).run(System.out, getApplicationVersion());
        } catch (UpgradeException e) {
            LOGGER.logException(e, "The ", ACS_APPLICATION, " schema upgrade failed");
            // Same handling as the CAS failure, with the ACS name in the log line and message.
            // Nothing here undoes the CAS run, which has already completed by this point.
            throw new IllegalStateException("The " + ACS_APPLICATION + " schema upgrade failed", e);
        }
    }

    /**
     * The two SessionFactory objects made in contextInitialized were local variables, and no field
     * holds them, so this method has nothing of its own to reach.
     */
    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // nothing to release: the sessions belong to the shared cluster connection
    }
}
