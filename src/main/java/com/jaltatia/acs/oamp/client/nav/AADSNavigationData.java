/*
 * Builds the administration console's navigation tree. getNavigationList collects top-level
 * NavigationItem entries in a list and nests child items under them, using many small factory
 * methods: the private ones shown here and inherited ones such as getAttrMapping. A grouping item
 * is built with only a label and a key. A leaf item also gets a PresenterData that names a
 * presenter class and a view class by their fully qualified names, with an empty third argument.
 * Static checks on MainAppController decide whether some branches appear and which variant is
 * used: open LDAP, security administrator, certificate management, decoupled mode and OAuth.
 */
package com.jaltatia.acs.oamp.client.nav;

import com.jaltatia.aads.oamp.client.bulkimport.BulkImportPresenter;
import com.jaltatia.aads.oamp.client.bulkimport.BulkImportView;
import com.jaltatia.aads.oamp.client.contactintegrity.ContactIntegrityPresenter;
import com.jaltatia.aads.oamp.client.contactintegrity.ContactIntegrityView;
import com.jaltatia.aads.oamp.client.enhancedsearch.EnhancedSearchPresenter;
import com.jaltatia.aads.oamp.client.enhancedsearch.EnhancedSearchView;
import com.jaltatia.aads.oamp.client.gdpr.GdprPresenter;
import com.jaltatia.aads.oamp.client.gdpr.GdprView;
import com.jaltatia.aads.oamp.client.loadbalance.LoadBalancePresenter;
import com.jaltatia.aads.oamp.client.loadbalance.LoadBalanceView;
import com.jaltatia.aads.oamp.client.messages.AcsSecuritySettingsMessages;
import com.jaltatia.aads.oamp.client.messages.AddUpdateUsersLicenseMessages;
import com.jaltatia.aads.oamp.client.messages.ContactIntegrityMessages;
import com.jaltatia.aads.oamp.client.messages.EnhancedSearchMessages;
import com.jaltatia.aads.oamp.client.messages.LdapGroupAutoAssignMessages;
import com.jaltatia.aads.oamp.client.messages.LoadBalanceMessages;
import com.jaltatia.aads.oamp.client.messages.ZangConfigurationMessage;
import com.jaltatia.aads.oamp.client.messages.ZangManagementMessages;
import com.jaltatia.aads.oamp.client.zang.ZangConfigurationPresenter;
import com.jaltatia.aads.oamp.client.zang.ZangConfigurationView;
import com.jaltatia.aads.oamp.client.zang.ldapgroup.LdapGroupAutoAssign;
import com.jaltatia.aads.oamp.client.zang.ldapgroup.LdapGroupAutoAssignPresenter;
import com.jaltatia.aads.oamp.client.zang.management.AddUpdateUsersLicensePresenter;
import com.jaltatia.aads.oamp.client.zang.management.AddUpdateUsersLicenseView;
import com.jaltatia.aads.oamp.client.zang.viewlicense.ViewUsersLicense;
import com.jaltatia.aads.oamp.client.zang.viewlicense.ViewUsersLicensePresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.configs.ConfigurationPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.configs.ConfigurationView;
import com.jaltatia.acs.autoconfiguration.gwt.items.configureplatforms.ConfigurePlatformsPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.configureplatforms.ConfigurePlatformsView;
import com.jaltatia.acs.autoconfiguration.gwt.items.defaults.DefaultsPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.defaults.DefaultsView;
import com.jaltatia.acs.autoconfiguration.gwt.items.deployment.DeploymentPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.deployment.DeploymentView;
import com.jaltatia.acs.autoconfiguration.gwt.items.dns.DnsPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.dns.DnsView;
import com.jaltatia.acs.autoconfiguration.gwt.items.ems.EMSSettingsPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.ems.EMSSettingsView;
import com.jaltatia.acs.autoconfiguration.gwt.items.viewpublished.ViewPublishedSettingsPresenter;
import com.jaltatia.acs.autoconfiguration.gwt.items.viewpublished.ViewPublishedSettingsView;
import com.jaltatia.acs.autoconfiguration.gwt.messages.ConfigurationMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.ConfigurePlatformMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.DefaultsMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.DeploymentMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.DnsMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.EMSSettingsMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.ParentMessages;
import com.jaltatia.acs.autoconfiguration.gwt.messages.PublishedSettingsMessages;
import com.jaltatia.acs.iview.gwt.items.IViewComposite;
import com.jaltatia.acs.iview.gwt.items.IViewPresenter;
import com.jaltatia.acs.iview.gwt.messages.IViewMessages;
import com.jaltatia.cas.ac.client.main.MainAppController;
import com.jaltatia.cas.ac.client.messages.GeneralMessages;
import com.jaltatia.cas.ac.client.nav.NavigationData;
import com.jaltatia.cas.ac.client.nav.NavigationItem;
import com.jaltatia.cas.ac.client.nav.PresenterData;
import com.jaltatia.cas.oamp.client.licensing.LicensingMainPresenter;
import com.jaltatia.cas.oamp.client.licensing.LicensingMainView;
import com.jaltatia.cas.oamp.client.messages.AuthSettingsMessages;
import com.jaltatia.cas.oamp.client.messages.OAuthClientMessages;
import com.jaltatia.cas.oamp.client.oauth.clients.OAuthClientsPresenter;
import com.jaltatia.cas.oamp.client.oauth.clients.OAuthClientsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the concrete item list and default item key for the NavigationData base type; it holds
 * no instance state, so every result comes from the static flags and message bundles at call time.
 */
public class AADSNavigationData extends NavigationData
{

    /**
     * Public key strings, passed as the second NavigationItem argument; a grouping item and its
     * first leaf often reuse the same key, for example AC_WD_CONFIGURATION for both the dynamic
     * configuration parent and its configuration leaf.
     */
    public static final String AC_WD_CONFIGURATION = "AC_WD_Configuration";
    public static final String AC_WD_DEFAULTS = "AC_WD_Defaults";
    public static final String AC_WD_DEPLOYMENT = "AC_WD_Deployment";
    public static final String AC_WD_DNS = "AC_WD_Dns";
    public static final String IVIEW_CFG_MGMT = "IVIEW_SYNC_CFG";
    public static final String AC_WD_VIEW_PUBLISHED_SETTINGS = "VIEW_PUBLISHED_SETTINGS";
    public static final String EMS_SETTINGS = "EMS_SETTINGS";
    public static final String AADS_CI = "AADS_CI";
    public static final String AADS_DATA_SECURITY = "AADS_DATA_SECURITY";
    public static final String BULKIMPORT = "BULKIMPORT";
    public static final String ENHANCEDSEARCH = "ENHANCED_SEARCH";
    public static final String LOADBALANCE = "LOAD_BALANCE";
    public static final String OAUTH_CLIENTS = "OAUTH_CLIENTS";
    public static final String ZANG_CONFIGURATION = "IX_SPACES_CONFIGURATION";
    public static final String ZANG_ADD_UPDATE_USERS_LICENSE = "ADD_UPDATE_USERS_LICENSE";
    public static final String ZANG_VIEW_USERS_LICENSE = "ZANG_VIEW_USERS_LICENSE";
    public static final String ZANG_LDAP_GROUP_AUTO_ASSIGN = "LDAP_GROUP_AUTO_ASSIGN";

    /**
     * Private because only getConfigurePlatforms uses it; unlike the public keys above it is not
     * exposed for other code to compare against.
     */
    private static final String AC_CONFIGURE_PLATFORMS = "AC_CONFIGURE_PLATFORMS";

    /**
     * The returned list's order follows the order of the add calls below, not the order in which
     * items are created; a child must be attached before or after its parent is added, since items
     * are held by reference.
     */
    @Override
    public List<NavigationItem> getNavigationList() {
        
        // A fresh list per call; with all flags off this method adds 15 top-level entries, and 16
        // when the user is a security administrator.
        List<NavigationItem> listOfItems = new ArrayList<NavigationItem>();
        
        NavigationItem attrMappings =  getAttrMapping(); 
        listOfItems.add(attrMappings);
        
        NavigationItem serviceControl = getServiceControl();
        NavigationItem appManagement = getAppManagement();
        serviceControl.addChildItem(appManagement);
        listOfItems.add(serviceControl);

        // Client administration and its children are created here but appended only after system
        // parameters, so in the list it sits sixth, after the system information, backup and
        // parameter groups.
        NavigationItem clientAdministration = getClientAdministration();
        NavigationItem clientSettings = getClientSettings();
        // Always built, but attached only inside the open LDAP check below; otherwise this item is
        // simply dropped.
        NavigationItem bulkImport = getBulkImport();
        NavigationItem searchEnhancements = getEnhancedSearchSettings();
        NavigationItem systemInformation = getSystemInformation();
        NavigationItem performancemetrics = getPerformanceMetrics();
        systemInformation.addChildItem(performancemetrics);
        listOfItems.add(systemInformation);

        NavigationItem backupSettings = getBackupSettings();
        NavigationItem automaticBackupConfiguration = getAutomaticBackupConfiguration();
        backupSettings.addChildItem(automaticBackupConfiguration);
        listOfItems.add(backupSettings);

        NavigationItem systemParameters = getSystemParameters();
        NavigationItem parameterConfiguration = getParameterConfiguration();
        systemParameters.addChildItem(parameterConfiguration);
        listOfItems.add(systemParameters);

        // Built inline, with the literal key "Licensing" instead of a class constant, and attached
        // as the second child of client administration.
        NavigationItem featureEntitlements = new NavigationItem(GeneralMessages.INSTANCE.navLicenceMgmt(),
                "Licensing",
                new PresenterData(LicensingMainPresenter.class.getName(), LicensingMainView.class.getName(), ""));
        // Children keep this order: client settings, licensing, then enhanced search.
        clientAdministration.addChildItem(clientSettings);
        clientAdministration.addChildItem(featureEntitlements);
        clientAdministration.addChildItem(searchEnhancements);
        listOfItems.add(clientAdministration);

        NavigationItem serverConnections = getServerConnections();
        NavigationItem ldapConfigurations = getLdapConfigurations();
        NavigationItem enterpriseDirectory = getEnterpriseDirectory();
        // The enterprise directory must be nested under LDAP configurations first; only that pair
        // is then added as the first server-connections child.
        ldapConfigurations.addChildItem(enterpriseDirectory);
        serverConnections.addChildItem(ldapConfigurations);
        // Bulk import is listed only when open LDAP is present, and when shown it sits between the
        // LDAP group and trusted hosts.
        if(MainAppController.hasOpenLdap()) {
        serverConnections.addChildItem(bulkImport);
        }
        serverConnections.addChildItem(getTrustedHosts());
        serverConnections.addChildItem(getCorsConfiguration(true));
        serverConnections.addChildItem(getIviewConfiguration());
        listOfItems.add(serverConnections);

        // Cluster nodes are the only child of the cluster group, which goes into the list right
        // after server connections.
        NavigationItem clusterConfiguration = getClusterConfiguration();
        NavigationItem clusterNode = getClusterNodes();
        clusterConfiguration.addChildItem(clusterNode);

        listOfItems.add(clusterConfiguration);

        // Parent and child both use the LOADBALANCE key; only the child carries a presenter.
        NavigationItem loadBalancerParent = getExternalAccess();
        loadBalancerParent.addChildItem(getLoadBalancerCheck());
        listOfItems.add(loadBalancerParent);

        listOfItems.add(getLogsManagementCas());

        // Hide security settings (cert mgmt for fw) and authorization
        // configuration only when user is not security administrator.
        if (MainAppController.isSecurityAdmin()) {
        	// getSecuritySettings checks the same certificate-management and decoupled flags as
        	// below, so the parent's label and key always match the branch taken for its children.
        	NavigationItem securitySettings = getSecuritySettings();

            // Hide additional items when certificate management is disabled
            if (MainAppController.isCertMgmtEnabled()) {
                // Chooses between two certificate-management parents: in decoupled mode the
                // variant without the certificate-request child, otherwise the standard one with
                // getCertificateManagement as its first child.
                NavigationItem certificateManagement;
                if(MainAppController.isAuraDecoupled()){
                  certificateManagement = getCertManagementSettingsWithoutAura();
                } else {
                    certificateManagement = getCertManagementSettings();
                    certificateManagement.addChildItem(getCertificateManagement());
                }
                // Keystore and truststore items are appended in both branches, always after any
                // certificate-request child.
                certificateManagement.addChildItem(getKeystoreManagement());
                certificateManagement.addChildItem(getTruststoreManagement());

                securitySettings.addChildItem(certificateManagement);
            }

            // These four children are added whether or not certificate management is enabled, in
            // the order authorization, certificate expiry, revocation, TLS.
            NavigationItem breezeAuthorization = getAuthSettingsPage();
            securitySettings.addChildItem(breezeAuthorization);

            NavigationItem securityAuth = getCertExpPage();
            securitySettings.addChildItem(securityAuth);

            NavigationItem certRevocation = getCertRevocationPage();
            securitySettings.addChildItem(certRevocation);

            NavigationItem tlsConfiguration = getTlsConfigurationPage();
            securitySettings.addChildItem(tlsConfiguration);

            // OAuth clients, when enabled, are always the last security child because they are
            // appended after TLS.
            if(MainAppController.isOAuthEnabled()) {
            	NavigationItem oAuthClients = getOAuthClients();
            	securitySettings.addChildItem(oAuthClients);
            }

            // Non-administrators get no security entry at all, so the list has one fewer top-level
            // item for them.
            listOfItems.add(securitySettings);
        }
        
        // START ACS config
        NavigationItem acParent = getDynamicConfiguration();
        // Six children in fixed order; the parent's key equals this first child's key.
        acParent.addChildItem(getDCConfiguration());
        acParent.addChildItem(getDCDefaults());
        acParent.addChildItem(getDCDNSMapping());
        acParent.addChildItem(getViewPublishedSettingsConfiguration());
        acParent.addChildItem(getConfigurePlatforms());
        acParent.addChildItem(getEmsSettingsConfiguration());
        listOfItems.add(acParent);
        // END ACS config

        NavigationItem wdParent = getWebDeployment();
        // Parent and its single leaf share AC_WD_DEPLOYMENT.
        wdParent.addChildItem(getWDDeployment());
        listOfItems.add(wdParent);
        
        // START AADS config
        NavigationItem contactIntegrityParent = getContactIntegrityParent();
        // Contact integrity has one child, and it uses the same label and key as its parent.
        contactIntegrityParent.addChildItem(getContactIntegrityConfiguration());
        listOfItems.add(contactIntegrityParent);
        
        // Data security group with one leaf; both labels are fixed English text, not message
        // lookups.
        NavigationItem gdprConfigurationParent = getGDPRParent();
        gdprConfigurationParent.addChildItem(getGDPRConfiguration());
        listOfItems.add(gdprConfigurationParent);

        // Built here but never added to the list directly: it becomes the third child of the Zang
        // configuration group below, so its own three children end up two levels deep.
        NavigationItem zusersLicenseMgmt = getZangManagementSettings();
        zusersLicenseMgmt.addChildItem(getAddUpdateUsersLicense());
        zusersLicenseMgmt.addChildItem(getLdapGroupAutoAssign());
        zusersLicenseMgmt.addChildItem(getUsersLicenseInformation());

        NavigationItem zangConfiguration = getZangConfigurationParent();
        // Order under the Zang group: SSO settings, Zang configuration, then the license
        // management subgroup.
        zangConfiguration.addChildItem(getSSOSettings());
        zangConfiguration.addChildItem(getZangConfiguration());
        zangConfiguration.addChildItem(zusersLicenseMgmt);
        listOfItems.add(zangConfiguration);
        
        // The caller receives only top-level items; deeper items are reachable through each item's
        // children.
        return listOfItems;
    }

    /**
     * Returns a fixed key regardless of any MainAppController flag, and it is a literal rather
     * than one of the constants declared in this class.
     */
    public String getDefaultItem() {
        return "Application_Management";
    }

    /**
     * Grouping item only; without PresenterData it has no presenter of its own, and it shares
     * AC_WD_DEPLOYMENT with its leaf.
     */
    private NavigationItem getWebDeployment() {
        return new NavigationItem(ParentMessages.INSTANCE.itemNameWD(),
                AC_WD_DEPLOYMENT);
    }
    
    /**
     * Deployment leaf; presenter and view are passed as class-name strings, so renaming either
     * class changes the value stored here.
     */
    private NavigationItem getWDDeployment() {
        return new NavigationItem(DeploymentMessages.INSTANCE.itemName(),
                AC_WD_DEPLOYMENT, new PresenterData(DeploymentPresenter.class.getName(), DeploymentView.class.getName(), ""));
    }
    
    /**
     * Defaults leaf under dynamic configuration, keyed AC_WD_DEFAULTS, third-added after
     * configuration and before DNS mapping.
     */
    private NavigationItem getDCDefaults() {
        return new NavigationItem(DefaultsMessages.INSTANCE.itemName(),
                AC_WD_DEFAULTS, new PresenterData(DefaultsPresenter.class.getName(), DefaultsView.class.getName(), ""));
    }
    
    /**
     * Dynamic configuration group; its key is the same AC_WD_CONFIGURATION used by
     * getDCConfiguration.
     */
    private NavigationItem getDynamicConfiguration() {
        return new NavigationItem(ParentMessages.INSTANCE.itemNameDC(),
                AC_WD_CONFIGURATION);
    }
    
    /**
     * DNS mapping leaf, placed third among the dynamic configuration children.
     */
    private NavigationItem getDCDNSMapping() {
        return new NavigationItem(DnsMessages.INSTANCE.itemName(),
                AC_WD_DNS, new PresenterData(DnsPresenter.class.getName(), DnsView.class.getName(), ""));
    }

    /**
     * First child of dynamic configuration, sharing its parent's key.
     */
    private NavigationItem getDCConfiguration() {
        return new NavigationItem(ConfigurationMessages.INSTANCE.itemName(), AC_WD_CONFIGURATION,
                new PresenterData(ConfigurationPresenter.class.getName(), ConfigurationView.class.getName(), ""));
    }
    
    /**
     * The view name comes from IViewComposite rather than a class named as a view; like every
     * other leaf, only its fully qualified name is stored.
     */
    private NavigationItem getIviewConfiguration() {
        return new NavigationItem(IViewMessages.INSTANCE.itemName(), IVIEW_CFG_MGMT,
                new PresenterData(IViewPresenter.class.getName(), IViewComposite.class.getName(), ""));
    }

	// Top level item in the navigation tree provided as AADS_CI
    private NavigationItem getContactIntegrityParent() {
        // Uses the same message label as the child below, so parent and leaf read identically.
        return new NavigationItem(ContactIntegrityMessages.INSTANCE.itemName(), AADS_CI);
    }
    
    // Sub item nested under AADS_CI, also provided as AADS_CI
    private NavigationItem getContactIntegrityConfiguration() {
        return new NavigationItem(ContactIntegrityMessages.INSTANCE.itemName(), AADS_CI,
                new PresenterData(ContactIntegrityPresenter.class.getName(), ContactIntegrityView.class.getName(), ""));
    }
    
    // Item provided as AC_WD_VIEW_PUBLISHED_SETTINGS
    private NavigationItem getViewPublishedSettingsConfiguration() {
        return new NavigationItem(PublishedSettingsMessages.INSTANCE.itemName(), AC_WD_VIEW_PUBLISHED_SETTINGS,
                new PresenterData(ViewPublishedSettingsPresenter.class.getName(), ViewPublishedSettingsView.class.getName(), ""));
    }
    
    // Item provided as EMS_SETTINGS
    private NavigationItem getEmsSettingsConfiguration() {
        // Appended last among the dynamic configuration children, after configure platforms.
        return new NavigationItem(EMSSettingsMessages.INSTANCE.itemName(), EMS_SETTINGS,
                new PresenterData(EMSSettingsPresenter.class.getName(), EMSSettingsView.class.getName(), ""));
    }

    /**
     * The label is a hard-coded English literal, and a new item is created on each call even when
     * the open LDAP check leaves it unused.
     */
    private NavigationItem getBulkImport() {
        return new NavigationItem("Bulk Import Users",
                BULKIMPORT, new PresenterData(BulkImportPresenter.class.getName(), BulkImportView.class.getName(), ""));
    }

    /**
     * Despite its group of messages, this item is attached under client administration, not server
     * connections.
     */
    private NavigationItem getEnhancedSearchSettings() {
        return new NavigationItem(EnhancedSearchMessages.INSTANCE.itemName(), ENHANCEDSEARCH,
                new PresenterData(EnhancedSearchPresenter.class.getName(), EnhancedSearchView.class.getName(), ""));
    }

    /**
     * Grouping item labelled from LoadBalanceMessages.parentName, while its child uses itemName
     * from the same bundle.
     */
    private NavigationItem getExternalAccess() {
    	return new NavigationItem(LoadBalanceMessages.INSTANCE.parentName(), LOADBALANCE);
    }

    private NavigationItem getLoadBalancerCheck() {
    	return new NavigationItem(LoadBalanceMessages.INSTANCE.itemName(), LOADBALANCE,
                new PresenterData(LoadBalancePresenter.class.getName(), LoadBalanceView.class.getName(), ""));
    }

    /**
     * Called only inside the security administrator branch and only when OAuth is enabled.
     */
    private NavigationItem getOAuthClients() {
    	return new NavigationItem(OAuthClientMessages.INSTANCE.itemName(), OAUTH_CLIENTS,
                new PresenterData(OAuthClientsPresenter.class.getName(), OAuthClientsView.class.getName(), ""));
    }

    /**
     * Three outcomes: certificate management on and decoupled gives key "Keystore"; on and not
     * decoupled gives "Request_Certificate"; off gives the authorization settings label with key
     * "Authorization_Key_Configuration" instead of the security settings label.
     */
    private NavigationItem getSecuritySettings() {
    	if (MainAppController.isCertMgmtEnabled()) {
            if(MainAppController.isAuraDecoupled()) {
                return new NavigationItem(AcsSecuritySettingsMessages.INSTANCE.securitySettings(), "Keystore");
            } else {
                return new NavigationItem(AcsSecuritySettingsMessages.INSTANCE.securitySettings(), "Request_Certificate");
            }
    	}
        return new NavigationItem(AuthSettingsMessages.INSTANCE.itemName(), "Authorization_Key_Configuration");
    }
    
    private NavigationItem getZangConfigurationParent() {
        // Zang group parent; shares ZANG_CONFIGURATION with the configuration leaf.
        return new NavigationItem(ZangConfigurationMessage.INSTANCE.parentName(), ZANG_CONFIGURATION);
    }
    
    private NavigationItem getZangConfiguration() {
        return new NavigationItem(ZangConfigurationMessage.INSTANCE.itemName(), ZANG_CONFIGURATION,
                new PresenterData(ZangConfigurationPresenter.class.getName(), ZangConfigurationView.class.getName(), ""));
    }
    
    /**
     * Third child of the license management subgroup; its label is the literal "View and Manage"
     * and its view class is ViewUsersLicense.
     */
    private NavigationItem getUsersLicenseInformation() {
        return new NavigationItem("View and Manage", ZANG_VIEW_USERS_LICENSE,
                new PresenterData(ViewUsersLicensePresenter.class.getName(), ViewUsersLicense.class.getName(), ""));
    }

    /**
     * License management subgroup; its key matches the add-or-update leaf that becomes its first
     * child.
     */
    private NavigationItem getZangManagementSettings() {
        return new NavigationItem(ZangManagementMessages.INSTANCE.zangUsersLicenseMgmtMenu(),
                ZANG_ADD_UPDATE_USERS_LICENSE);
    }

    private NavigationItem getAddUpdateUsersLicense() {
        return new NavigationItem(AddUpdateUsersLicenseMessages.INSTANCE.itemName(), ZANG_ADD_UPDATE_USERS_LICENSE,
                new PresenterData(AddUpdateUsersLicensePresenter.class.getName(), AddUpdateUsersLicenseView.class.getName(), ""));
    }

    /**
     * Second child of the license management subgroup, between add-or-update and view-and-manage.
     */
    private NavigationItem getLdapGroupAutoAssign() {
        return new NavigationItem(LdapGroupAutoAssignMessages.INSTANCE.itemName(), ZANG_LDAP_GROUP_AUTO_ASSIGN,
                new PresenterData(LdapGroupAutoAssignPresenter.class.getName(), LdapGroupAutoAssign.class.getName(), ""));
    }


    /**
     * Grouping item for data security; the leaf below reuses AADS_DATA_SECURITY.
     */
    private NavigationItem getGDPRParent() {
        return new NavigationItem("Data Security", AADS_DATA_SECURITY);
    }

    /**
     * Sole data security leaf, labelled with a literal string.
     */
    private NavigationItem getGDPRConfiguration() {
        return new NavigationItem("Data Retention", AADS_DATA_SECURITY,
                new PresenterData(GdprPresenter.class.getName(), GdprView.class.getName(), ""));
    }

    /**
     * The only use of the private AC_CONFIGURE_PLATFORMS key; fifth child under dynamic
     * configuration.
     */
    private NavigationItem getConfigurePlatforms() {
        return new NavigationItem(ConfigurePlatformMessages.INSTANCE.itemName(), AC_CONFIGURE_PLATFORMS,
                new PresenterData(ConfigurePlatformsPresenter.class.getName(), ConfigurePlatformsView.class.getName(), ""));
    }
}
