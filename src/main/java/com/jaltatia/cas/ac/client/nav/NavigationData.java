/*
 * Supplies the standard platform entries for an application's menu. Each method returns a new
 * NavigationItem with a fixed label and key, so a subclass can use the same entry in two places
 * without sharing a child list. These items have no PresenterData, so MainAppController registers
 * none of them as a page. Selecting one pushes its key, which opens whatever page another item
 * registered under that key. Several methods come in pairs that share one key: a parent and the
 * entry meant to sit under it.
 */
package com.jaltatia.cas.ac.client.nav;

import java.util.List;

import com.jaltatia.cas.oamp.client.messages.AuthSettingsMessages;

/**
 * The console menu. An application's subclass builds the tree from its own items and the
 * platform items below, and names the page that opens first. The platform items carry only
 * their label and key; a parent shares its key with the child page it opens.
 */
public abstract class NavigationData {

    /**
     * The top-level entries in menu order; start() reads this once and adds each entry, with its
     * children, to the menu tree.
     */
    public abstract List<NavigationItem> getNavigationList();

    /**
     * The key of the page opened when the console starts.
     */
    public abstract String getDefaultItem();

    protected NavigationItem getAttrMapping() {
        return new NavigationItem("Attribute Mappings", "Attribute_Mapping");
    }

    /**
     * Same key as getAppManagement, so the two act as a parent and child that point at one page.
     */
    protected NavigationItem getServiceControl() {
        return new NavigationItem("Service Control", "Application_Management");
    }

    protected NavigationItem getAppManagement() {
        return new NavigationItem("Application Management", "Application_Management");
    }

    /**
     * Pairs with getClientSettings under the key Client_Settings.
     */
    protected NavigationItem getClientAdministration() {
        return new NavigationItem("Client Administration", "Client_Settings");
    }

    protected NavigationItem getClientSettings() {
        return new NavigationItem("Client Settings", "Client_Settings");
    }

    /**
     * Pairs with getPerformanceMetrics under Performance_Metrics.
     */
    protected NavigationItem getSystemInformation() {
        return new NavigationItem("System Information", "Performance_Metrics");
    }

    protected NavigationItem getPerformanceMetrics() {
        return new NavigationItem("Performance Metrics", "Performance_Metrics");
    }

    /**
     * Pairs with getAutomaticBackupConfiguration under Automatic_Backup.
     */
    protected NavigationItem getBackupSettings() {
        return new NavigationItem("Backup Settings", "Automatic_Backup");
    }

    protected NavigationItem getAutomaticBackupConfiguration() {
        return new NavigationItem("Automatic Backup", "Automatic_Backup");
    }

    /**
     * Pairs with getParameterConfiguration under Parameter_Configuration.
     */
    protected NavigationItem getSystemParameters() {
        return new NavigationItem("System Parameters", "Parameter_Configuration");
    }

    protected NavigationItem getParameterConfiguration() {
        return new NavigationItem("Parameter Configuration", "Parameter_Configuration");
    }

    /**
     * Pairs with getLdapConfigurations under LDAP_Configuration, though the labels differ.
     */
    protected NavigationItem getServerConnections() {
        return new NavigationItem("Server Connections", "LDAP_Configuration");
    }

    protected NavigationItem getLdapConfigurations() {
        return new NavigationItem("LDAP Configuration", "LDAP_Configuration");
    }

    protected NavigationItem getEnterpriseDirectory() {
        return new NavigationItem("Enterprise Directory", "Enterprise_Directory");
    }

    protected NavigationItem getTrustedHosts() {
        return new NavigationItem("Trusted Hosts", "Trusted_Hosts");
    }

    /**
     * @param enabled whether the CORS settings are offered; the item is the same either way,
     *        since this console has no CORS page
     */
    protected NavigationItem getCorsConfiguration(boolean enabled) {
        return new NavigationItem("CORS Configuration", "CORS_Configuration");
    }

    /**
     * Pairs with getClusterNodes under Cluster_Nodes.
     */
    protected NavigationItem getClusterConfiguration() {
        return new NavigationItem("Cluster Configuration", "Cluster_Nodes");
    }

    protected NavigationItem getClusterNodes() {
        return new NavigationItem("Cluster Nodes", "Cluster_Nodes");
    }

    protected NavigationItem getLogsManagementCas() {
        return new NavigationItem("Logging", "Logs_Management");
    }

    /**
     * Pairs with getCertificateManagement under Request_Certificate.
     */
    protected NavigationItem getCertManagementSettings() {
        return new NavigationItem("Certificate Management", "Request_Certificate");
    }

    /**
     * Same label as getCertManagementSettings, but keyed to the Keystore page of
     * getKeystoreManagement instead.
     */
    protected NavigationItem getCertManagementSettingsWithoutAura() {
        return new NavigationItem("Certificate Management", "Keystore");
    }

    protected NavigationItem getCertificateManagement() {
        return new NavigationItem("Request Certificate", "Request_Certificate");
    }

    protected NavigationItem getKeystoreManagement() {
        return new NavigationItem("Keystore Management", "Keystore");
    }

    protected NavigationItem getTruststoreManagement() {
        return new NavigationItem("Truststore Management", "Truststore");
    }

    /**
     * The only label taken from a Messages bundle, so it follows the locale; every other label
     * here is fixed English text.
     */
    protected NavigationItem getAuthSettingsPage() {
        return new NavigationItem(AuthSettingsMessages.INSTANCE.itemName(), "Authorization_Key_Configuration");
    }

    protected NavigationItem getCertExpPage() {
        return new NavigationItem("Certificate Expiry", "Certificate_Expiry");
    }

    protected NavigationItem getCertRevocationPage() {
        return new NavigationItem("Certificate Revocation", "Certificate_Revocation");
    }

    protected NavigationItem getTlsConfigurationPage() {
        return new NavigationItem("TLS Configuration", "TLS_Configuration");
    }

    protected NavigationItem getSSOSettings() {
        return new NavigationItem("SSO Settings", "SSO_Settings");
    }
}
