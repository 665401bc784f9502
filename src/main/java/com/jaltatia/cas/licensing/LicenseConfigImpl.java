package com.jaltatia.cas.licensing;

import com.jaltatia.acs.enums.LicenseFeature;
import com.jaltatia.cas.common.file.PropertiesUtils;
import com.jaltatia.cas.datastore.ConfigurationStore;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The licensing configuration of this program. The licence server URL is the one stored in the
 * configuration store (the CLI's licenseServerUrl command), read again on every {@link #update()};
 * the product is the application name (system property application.name), its release number
 * PRODUCT_VERSION of install.properties; the used features are the
 * program's {@link LicenseFeature}s, each needed "on". The grace period expiration date is kept in
 * the configuration store too (read again on every {@link #update()}), so a restart goes on with the
 * same date; the refresh period and the attributes are kept for the life of the program.
 */
public class LicenseConfigImpl implements LicenseConfigInternal {

    private static final Logger LOGGER = LoggerManager.getLogger(LicenseConfigImpl.class.getName());

    private static final String PRODUCT_NAME = System.getProperty("application.name");

    private static final String INSTALL_PROPERTIES_FILE = System.getProperty("com.jaltatia.aem.install.dir",
            "/opt/Jaltatia") + "/config/install.properties";

    private final ConfigurationStore configurationStore;
    private final String releaseNumber;
    private final List<String> usedFeatures = new ArrayList<String>();
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private String serverUrl;
    private long refreshPeriod = LicensingManager.DEFAULT_REFRESH_PERIOD;
    private String gracePeriodExpirationDate;

    public LicenseConfigImpl(ConfigurationStore configurationStore) {
        this.configurationStore = configurationStore;
        this.releaseNumber = PropertiesUtils.loadProperties(INSTALL_PROPERTIES_FILE).getProperty("PRODUCT_VERSION");
        for (LicenseFeature feature : LicenseFeature.values()) {
            usedFeatures.add(feature.name());
        }
    }

    @Override
    public void update() {
        try {
            serverUrl = configurationStore.getLicenseServerUrl();
            gracePeriodExpirationDate = configurationStore.getLicenseGracePeriodExpirationDate();
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot read the licence settings; keeping ", serverUrl, " and grace period end ",
                    gracePeriodExpirationDate);
        }
    }

    @Override
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String getAcquirerName() {
        try {
            return InetAddress.getLocalHost().getCanonicalHostName();
        } catch (UnknownHostException e) {
            LOGGER.logException(e, "Cannot resolve the local host name for the licence acquirer");
            return null;
        }
    }

    @Override
    public String getProductName() {
        return PRODUCT_NAME;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public String getReleaseNumber() {
        return releaseNumber;
    }

    @Override
    public int getGracePeriod() {
        return LicensingManager.GRACE_PERIOD;
    }

    @Override
    public long getRefreshPeriod() {
        return refreshPeriod;
    }

    @Override
    public void setRefreshPeriod(long refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    @Override
    public String getGracePeriodExpirationDate() {
        return gracePeriodExpirationDate;
    }

    @Override
    public void setGracePeriodExpirationDate(String gracePeriodExpirationDate) {
        this.gracePeriodExpirationDate = gracePeriodExpirationDate;
        try {
            configurationStore.setLicenseGracePeriodExpirationDate(gracePeriodExpirationDate);
        } catch (CommonDataStoreException e) {
            LOGGER.logException(e, "Cannot store the licence grace period end ", gracePeriodExpirationDate);
        }
    }

    @Override
    public List<String> getUsedFeatures() {
        return usedFeatures;
    }

    @Override
    public String getUsedFeatureValue(String usedFeature) {
        return usedFeatures.contains(usedFeature) ? LicensingManager.FEATURE_VALUE_ON : null;
    }

    @Override
    public boolean isUsedFeatureValueValid(String usedFeature, String value) {
        return value != null && value.equals(getUsedFeatureValue(usedFeature));
    }

    @Override
    public boolean isTypeIIIFeature(String featureName) {
        return false;
    }

    @Override
    public void setAttributeValue(String attribute, Object value) {
        attributes.put(attribute, value);
    }

    @Override
    public Object getAttributeValue(String attribute) {
        return attributes.get(attribute);
    }
}
