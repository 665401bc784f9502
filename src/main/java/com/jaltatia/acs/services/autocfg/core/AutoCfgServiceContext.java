package com.jaltatia.acs.services.autocfg.core;

import com.jaltatia.acs.datalayer.dao.AgentConfigurationDao;
import com.jaltatia.acs.datalayer.dao.AutoCfgParmsDAO;
import com.jaltatia.acs.datalayer.dao.PlatformConfigDAO;
import com.jaltatia.acs.datalayer.dao.SIPUserConfigurationDao;
import com.jaltatia.acs.datalayer.dao.SplitDnsDAO;
import com.jaltatia.acs.datalayer.dao.impl.AgentConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.AutoCfgParmsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.ConfigurationsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.DynamicConfigMetadataDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.PlatformConfigDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SIPUserConfigurationDaoImpl;
import com.jaltatia.acs.datalayer.dao.impl.SettingsExceptionsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SplitDnsDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.StaticProviderDAOImpl;
import com.jaltatia.acs.datalayer.dao.impl.SyncTimeDAOImpl;
import com.jaltatia.acs.drslayer.AutoCfgDrsDAO;
import com.jaltatia.acs.drslayer.DrsStorageInMemory;
import com.jaltatia.acs.enums.ConfigurationProperty;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.ivew.service.IViewFactory;
import com.jaltatia.acs.ivew.service.sync.IViewHistoryDatastore;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;
import com.jaltatia.acs.services.autocfg.core.bulkimport.BulkImportExecutor;
import com.jaltatia.acs.services.autocfg.core.cache.AutoCfgSettingsCache;
import com.jaltatia.acs.services.autocfg.core.dynamicupload.DynamicConfigMetadataReloadExecutor;
import com.jaltatia.acs.services.autocfg.core.impl.AccountDataConfigurationProviderImpl;
import com.jaltatia.acs.services.autocfg.core.impl.ConfigurationSettingsBuilder;
import com.jaltatia.acs.services.autocfg.core.impl.DefaultSettingsHandler;
import com.jaltatia.acs.services.autocfg.core.impl.PortalAccountDataProvider;
import com.jaltatia.acs.services.autocfg.core.impl.SplitDnsHandlerImpl;
import com.jaltatia.acs.services.autocfg.core.impl.StaticConfigurationProviderImpl;
import com.jaltatia.acs.services.autocfg.core.watchers.AutoCfgFileWatcher;
import com.jaltatia.acs.services.autocfg.scopia.ScopiaSyncAudit;
import com.jaltatia.acs.services.autocfg.util.AutoCfgUtils;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.common.CasThreadFactory;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Configuration;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.directory.search.DirectoryDataProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.SessionFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;
import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The auto-configuration service context: it owns the DAOs, the settings cache, the handlers and
 * the providers every part of the service uses, and assembles the settings a device receives.
 * <p>
 * The service is ready once the dynamic settings metadata has been loaded; until then the
 * readiness filter answers 503.
 */
public final class AutoCfgServiceContext {

    private static final Logger LOGGER = LoggerManager.getLogger(AutoCfgServiceContext.class.getName());

    /** Folder of the static settings files watched by the service. */
    public static final String CONFIG_DIR = Configuration.getConfigDir() + "autocfg";
    public static final String STATIC_DATA_FILENAME = CONFIG_DIR + File.separator + "staticsettings.txt";
    public static final String FULL_GROUP_PARAMS_FILENAME = CONFIG_DIR + File.separator + "groupsettings.txt";
    public static final String FULL_USER_PARAMS_FILENAME = CONFIG_DIR + File.separator + "autocfg_users.txt";
    public static final String FULL_EXC_PARAMS_FILENAME = CONFIG_DIR + File.separator + "autocfg_exceptions.txt";
    /** Names of the files in CONFIG_DIR whose changes are loaded; the platform files come last. */
    public static final List<String> STATIC_FILES = Collections.unmodifiableList(Arrays.asList(
            "staticsettings.txt", "globalsettings.txt", "groupsettings.txt", "autocfg_users.txt",
            "autocfg_exceptions.txt", "iossettings.txt", "androidsettings.txt", "winsettings.txt",
            "macsettings.txt", "acmlsettings.txt", "jaltatia vantagesettings.txt"));

    private static final String SPRING_CONTEXT = "com/jaltatia/acs/services/autocfg/core/autocfg-context.xml";

    private static final SessionFactory SESSION_FACTORY = new SessionFactory();
    private static final StaticProviderDAOImpl STATIC_PROVIDER_DAO = new StaticProviderDAOImpl(SESSION_FACTORY);
    private static final ConfigurationsDAOImpl CFG_PROVIDER_DAO = new ConfigurationsDAOImpl(SESSION_FACTORY);
    private static final SyncTimeDAOImpl SYNC_TIME_DAO = new SyncTimeDAOImpl(SESSION_FACTORY);
    private static final SettingsExceptionsDAOImpl EXC_PROVIDER_DAO = new SettingsExceptionsDAOImpl(SESSION_FACTORY);
    private static final PlatformConfigDAO PLATFORM_CONFIG_DAO = new PlatformConfigDAOImpl(SESSION_FACTORY);
    private static final AutoCfgParmsDAO AUTO_CFG_PARMS_DAO = new AutoCfgParmsDAOImpl(SESSION_FACTORY);
    private static final SIPUserConfigurationDao SIP_USER_CFG_DAO = new SIPUserConfigurationDaoImpl(SESSION_FACTORY);
    private static final AgentConfigurationDao AGENT_CFG_DAO = new AgentConfigurationDaoImpl(SESSION_FACTORY);
    private static final SplitDnsDAO SPLIT_DNS_DAO = new SplitDnsDAOImpl(SESSION_FACTORY);
    private static final DynamicConfigMetadataDAOImpl DYNAMIC_CONFIG_METADATA_DAO = new DynamicConfigMetadataDAOImpl(SESSION_FACTORY);
    private static final IViewDataStore IVIEW_CFG = new IViewDataStore(SESSION_FACTORY);

    private static final DrsStorageInMemory DRS_STORAGE = new DrsStorageInMemory();
    private static final AutoCfgDrsDAO DRS_DAO = new AutoCfgDrsDAO(DRS_STORAGE);
    private static final AutoCfgSettingsCache SETTINGS_CACHE = new AutoCfgSettingsCache();
    private static final SplitDnsHandler SPLIT_DNS_HANDLER = new SplitDnsHandlerImpl();
    private static final DefaultSettingsHandler DEFAULT_SETTINGS_HANDLER = new DefaultSettingsHandler();
    private static final BulkImportExecutor BULK_IMPORT_EXECUTOR = new BulkImportExecutor();
    private static final DirectoryDataProvider DIRECTORY_PROVIDER = new DirectoryDataProvider();

    private static BeanFactory beanFactory = null;

    // Created after every static above, since the provider takes its DAOs from them.
    private static final AutoCfgServiceContext INSTANCE = new AutoCfgServiceContext();

    private final StaticConfigurationProvider staticConfigurationProvider = new StaticConfigurationProviderImpl();
    private AccountDataConfigurationProvider accountDataProvider = null;
    private volatile boolean autoConfigServiceReady = false;
    private volatile ScopiaSyncAudit scopiaAudit = null;
    private WatchService watchService = null;

    private AutoCfgServiceContext() {
    }

    public static AutoCfgServiceContext getInstance() {
        return INSTANCE;
    }

    /**
     * Chooses the account data provider for the deployment, starts watching the static settings
     * files and starts loading the dynamic settings metadata, which makes the service ready.
     */
    public synchronized void initService() {
        LOGGER.info("Initializing the auto-configuration service");
        accountDataProvider = AADSUtils.isCsaDeployment() ? new PortalAccountDataProvider()
                : new AccountDataConfigurationProviderImpl();
        startFileWatcher();
        // Retries every two minutes until the metadata is loaded, then stops by itself.
        DynamicConfigMetadataReloadExecutor.getInstance().init();
    }

    public synchronized void destroyService() {
        LOGGER.info("Destroying the auto-configuration service");
        autoConfigServiceReady = false;
        if (watchService != null) {
            AutoCfgFileWatcher.setForceStop(true);
            try {
                watchService.close();
            } catch (IOException e) {
                LOGGER.logException(e, "Cannot close the static files watcher ", e.getMessage());
            }
            watchService = null;
        }
    }

    private void startFileWatcher() {
        Path dir = Paths.get(CONFIG_DIR);
        if (!Files.isDirectory(dir)) {
            LOGGER.logBuilderInfo("No static settings folder ", CONFIG_DIR, "; static files are not watched");
            return;
        }
        try {
            watchService = FileSystems.getDefault().newWatchService();
            dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
                    StandardWatchEventKinds.ENTRY_DELETE);
            AutoCfgFileWatcher.setForceStop(false);
            new CasThreadFactory("AutoCfgFileWatcher").newThread(new AutoCfgFileWatcher(watchService)).start();
        } catch (IOException e) {
            LOGGER.logException(e, "Cannot watch the static settings folder ", CONFIG_DIR, e);
        }
    }

    public boolean isAutoConfigServiceReady() {
        return autoConfigServiceReady;
    }

    /**
     * Loads the dynamic settings metadata into the settings enums, the validator and the
     * configurations resource. The service is ready after the first successful load.
     */
    public void reloadDynamicConfiguration() throws CEException {
        staticConfigurationProvider.reloadDynamicConfigMetadata();
        autoConfigServiceReady = true;
    }

    /**
     * Settings text for a device: the authenticated user's settings for the platform given by the
     * User-Agent. Without a user only the platform, global and static file settings are given.
     */
    public String getContent(String userName, String userAgent, Principal principal) throws CEException {
        checkReady();
        ConfigurationSettingsBuilder builder = new ConfigurationSettingsBuilder()
                .appendPlatformSettings(staticConfigurationProvider.getPlatformSettings(userAgent));
        appendCommonSettings(builder);
        if (!CommonUtils.isStringNullOrEmpty(userName)) {
            appendUserSettings(builder, userName, principal);
        }
        return builder.get46xxSettings();
    }

    /**
     * Settings text of a named user, found by user name, by e-mail address or by SIP extension.
     */
    public String getContent(String userName, boolean searchEmail, String sipExtension) throws CEException {
        checkReady();
        String user = userName;
        if (!CommonUtils.isStringNullOrEmpty(sipExtension)) {
            user = DRS_DAO.searchUidBySipExtension(sipExtension);
        } else if (searchEmail) {
            user = DRS_DAO.searchUidByMail(userName);
        }
        if (CommonUtils.isStringNullOrEmpty(user)) {
            throw new CEException(Error_CE.ERROR_CE_4014, "Cannot find the user " + (searchEmail ? userName : sipExtension));
        }
        ConfigurationSettingsBuilder builder = new ConfigurationSettingsBuilder();
        appendCommonSettings(builder);
        appendUserSettings(builder, user, null);
        return builder.get46xxSettings();
    }

    /**
     * Settings text for the phones of a model: phone model and global settings.
     */
    public String getContentForPhones(String phoneModel) throws CEException {
        return new ConfigurationSettingsBuilder()
                .appendPhoneModelSettings(staticConfigurationProvider.getPhoneModelSettings(phoneModel))
                .appendGlobalSettings(staticConfigurationProvider.getGlobalSettings())
                .get46xxSettingsForPhones();
    }

    /**
     * The user's account settings taken from System Manager (or from the portal in an OTT
     * deployment).
     */
    public Map<String, String> getAccountDataForUser(String userName, String commAddressHandleType,
            String commAddressHandleLength, boolean isEsmMultisiteEnabled, boolean isAutoAMMLookupEnabled)
            throws CEException {
        return getAccountDataForUser(userName, commAddressHandleType, commAddressHandleLength, isEsmMultisiteEnabled,
                isAutoAMMLookupEnabled, null);
    }

    private Map<String, String> getAccountDataForUser(String userName, String commAddressHandleType,
            String commAddressHandleLength, boolean isEsmMultisiteEnabled, boolean isAutoAMMLookupEnabled,
            Principal principal) throws CEException {
        Map<String, String> smgrSettings = accountDataProvider.getAllSmgrSettingsForUser(userName, commAddressHandleType,
                commAddressHandleLength, isEsmMultisiteEnabled, isAutoAMMLookupEnabled);
        return accountDataProvider.getAccountData(smgrSettings, principal);
    }

    private void appendCommonSettings(ConfigurationSettingsBuilder builder) throws CEException {
        builder.appendGlobalSettings(staticConfigurationProvider.getGlobalSettings())
                .appendFileSettings(staticConfigurationProvider.getStaticFileSettings());
    }

    private void appendUserSettings(ConfigurationSettingsBuilder builder, String userName, Principal principal)
            throws CEException {
        Map<String, String> groupSettings = staticConfigurationProvider.getGroupSettings(userName);
        builder.appendUserSettings(staticConfigurationProvider.getUserSettings(userName))
                .appendGroupSettings(groupSettings)
                .appendIviewSettings(staticConfigurationProvider.getiViewSettings(userName));
        // System Manager account data and home location exceptions exist only when coupled with
        // Aura; the portal account data exists in the OTT deployment.
        if (AADSUtils.isCsaDeployment() || !AADSUtils.isAuraDecoupled()) {
            builder.appendAccountSettings(getAccountDataForUser(userName,
                    groupSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_TYPE.name()),
                    groupSettings.get(ConfigurationProperty.COMM_ADDR_HANDLE_LENGTH.name()),
                    "1".equals(groupSettings.getOrDefault(ConfigurationProperty.ESM_MULTISITE_ENABLED.name(),
                            AutoCfgUtils.DEFAULT_ESM_MULTISITE_ENABLED)),
                    "1".equals(groupSettings.getOrDefault(ConfigurationProperty.AUTO_AMM_LOOKUP_ENABLED.name(),
                            AutoCfgUtils.DEFAULT_AUTO_AMM_LOOKUP_ENABLED)),
                    principal));
        }
        if (!AADSUtils.isAuraDecoupled()) {
            builder.appendSettingException(staticConfigurationProvider.getSettingsException(userName,
                    AutoCfgUtils.findSmgrHomeLocation(userName)));
        }
    }

    private void checkReady() throws CEException {
        if (!autoConfigServiceReady) {
            throw new CEException(Error_CE.ERROR_CE_4007, "The auto-configuration service is not ready yet");
        }
    }

    public StaticConfigurationProvider getStaticConfigurationProvider() {
        return staticConfigurationProvider;
    }

    /**
     * Exception source (SMGR, LDAP) to the exception names it offers, from the constant
     * parameters.
     */
    public Map<String, List<String>> getExceptionsData() {
        return DRS_STORAGE.getExceptionSources();
    }

    public ScopiaSyncAudit getScopiaAudit() {
        return scopiaAudit;
    }

    public void setScopiaAudit(ScopiaSyncAudit scopiaAudit) {
        this.scopiaAudit = scopiaAudit;
    }

    public static StaticProviderDAOImpl getStaticProviderDAO() {
        return STATIC_PROVIDER_DAO;
    }

    public static ConfigurationsDAOImpl getCfgProviderDAO() {
        return CFG_PROVIDER_DAO;
    }

    public static SyncTimeDAOImpl getSyncTimeDAO() {
        return SYNC_TIME_DAO;
    }

    public static SettingsExceptionsDAOImpl getExcProviderDAO() {
        return EXC_PROVIDER_DAO;
    }

    public static PlatformConfigDAO getPlatformConfigDAO() {
        return PLATFORM_CONFIG_DAO;
    }

    public static AutoCfgParmsDAO getAutoCfgParmsDAO() {
        return AUTO_CFG_PARMS_DAO;
    }

    public static SIPUserConfigurationDao getSipUserCfgDAO() {
        return SIP_USER_CFG_DAO;
    }

    public static AgentConfigurationDao getAgentCfgDAO() {
        return AGENT_CFG_DAO;
    }

    public static SplitDnsDAO getSplitDnsDAO() {
        return SPLIT_DNS_DAO;
    }

    public static DynamicConfigMetadataDAOImpl getDynamicConfigMetadataDAO() {
        return DYNAMIC_CONFIG_METADATA_DAO;
    }

    public static IViewDataStore getIViewCfg() {
        return IVIEW_CFG;
    }

    public static AutoCfgDrsDAO getDrsDAO() {
        return DRS_DAO;
    }

    public static DrsStorageInMemory getDrsStorageInMemory() {
        return DRS_STORAGE;
    }

    public static AutoCfgSettingsCache getSettingsCache() {
        return SETTINGS_CACHE;
    }

    public static SplitDnsHandler getSplitDnsHandler() {
        return SPLIT_DNS_HANDLER;
    }

    public static DefaultSettingsHandler getDefaultSettingsHandler() {
        return DEFAULT_SETTINGS_HANDLER;
    }

    public static BulkImportExecutor getBulkImportExecutor() {
        return BULK_IMPORT_EXECUTOR;
    }

    public static DirectoryDataProvider getDirectoryProvider() {
        return DIRECTORY_PROVIDER;
    }

    /**
     * The iView 9.0 user index, filled by the iView sync; empty while no iView 9.0 server is connected.
     */
    public static IViewLuceneDao getIViewDao() {
        return IViewFactory.getIViewDao();
    }

    /**
     * The iView 9.0 user history store; only used once {@link #getIViewDao()} gives an index.
     */
    public static IViewHistoryDatastore getIViewHistoryDatastore() {
        return (IViewHistoryDatastore) AcsContext.getBean("iviewHistoryDatastoreDAO");
    }

    /**
     * A bean of the service's Spring context (autocfg-context.xml).
     */
    public static synchronized Object getBean(String name) {
        if (beanFactory == null) {
            beanFactory = new ClassPathXmlApplicationContext(SPRING_CONTEXT);
        }
        return beanFactory.getBean(name);
    }
}
