/*
 * Adapts the shared TLS-way revocation check to iView by giving the base class its two alarm
 * pairs, a trust store, and the server list to check. The server list is built from the iView data
 * store each time the base class asks, so a change to the iView settings applies at the next
 * check. loadTrustStore reads a KeyStore from the JVM trust-store properties that can serve as the
 * constructor's trust store.
 */
package com.jaltatia.acs.services.autocfg.scopia;

import com.jaltatia.acs.common.EventCodes;
import com.jaltatia.cas.certificate.revocation.service.HTTPServerCertRevocationTLSWayCheck;
import com.jaltatia.cas.certrevocation.dao.CertRevocationStoreHolder;
import com.jaltatia.cas.common.CertificateRevocationLogType;
import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.common.dto.IViewParms;
import com.jaltatia.cas.common.dto.ServerConnectionDetails;
import com.jaltatia.cas.datastore.IViewDataStore;
import com.jaltatia.cas.logger.Alarm;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The certificate revocation check of the iView server: the server of the iView parameters
 * (IVIEW_ADDRESS, PORT_NUMBER) when they ask for a secured connection (IS_SECURED=Y), checked in a
 * TLS handshake. Its status is stored under the iView component and the iView address, where
 * DefaultSettingsResource and ScopiaConnector look it up.
 */
public class IViewCertRevocationCheck extends HTTPServerCertRevocationTLSWayCheck {

    private static final Logger LOGGER = LoggerManager.getLogger(IViewCertRevocationCheck.class.getName());

    private static final String SECURED = "Y";
    private static final String PROTOCOL = "https";

    private final IViewDataStore iViewCfg;

    public IViewCertRevocationCheck(final IViewDataStore iViewCfg, final KeyStore trustStore) {
        // Each Alarm pairs a raise code with its clear code; one pair is for a revoked
        // certificate, the other for a network error while checking.
        super(new Alarm(EventCodes.IVIEW_CERTIFICATE_REVOKED_CRITICAL_ALARM_RAISE,
                        EventCodes.IVIEW_CERTIFICATE_REVOKED_CRITICAL_ALARM_CLEAR),
                new Alarm(EventCodes.IVIEW_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_RAISE,
                        EventCodes.IVIEW_CERTIFICATE_REVOCATION_NETWORK_ERROR_CRITICAL_ALARM_CLEAR),
                trustStore);
        this.iViewCfg = iViewCfg;
    }

    @Override
    protected List<ServerConnectionDetails> getServersConnectionDetails() throws CommonDataStoreException {
        final Map<String, String> parameters = iViewCfg.getParameters();
        final String address = parameters.get(IViewParms.IVIEW_ADDRESS.name());
        // No address, or any IS_SECURED value other than exactly "Y", gives an empty list. The
        // comparison is case-sensitive, so "y" also gives an empty list.
        if (CommonUtils.isStringNullOrEmpty(address) || !SECURED.equals(parameters.get(IViewParms.IS_SECURED.name()))) {
            return Collections.emptyList();
        }
        final String port = parameters.get(IViewParms.PORT_NUMBER.name());
        // An empty or missing port becomes 0. The port is trimmed before parsing, so " 8443 "
        // gives 8443. A non-numeric port throws NumberFormatException out of this method.
        return Collections.singletonList(new ServerConnectionDetails(PROTOCOL, address,
                CommonUtils.isStringNullOrEmpty(port) ? 0 : Integer.parseInt(port.trim())));
    }

    @Override
    public String getServer() {
        return CertRevocationStoreHolder.getCertificateRevocationStore().getIViewComponent();
    }

    @Override
    protected void logAlarmEvent(final CertificateRevocationLogType certRevocationLogType) {
        LOGGER.logBuilderInfo("iView certificate revocation alarm event: ", certRevocationLogType);
    }

    /**
     * @return the trust store of this JVM (javax.net.ssl.trustStore), whose certificates the secured
     *         Scopia connection trusts; null when it can't be read
     */
    public static KeyStore loadTrustStore() {
        final String password = System.getProperty("javax.net.ssl.trustStorePassword");
        try (FileInputStream in = new FileInputStream(Constants.TRUSTSTORE_PATH)) {
            // Uses the store type from javax.net.ssl.trustStoreType, falling back to the platform
            // default type.
            final KeyStore trustStore = KeyStore.getInstance(
                    System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
            // With no password property, the store is loaded with a null password, which skips the
            // integrity check.
            trustStore.load(in, password == null ? null : password.toCharArray());
            return trustStore;
        } catch (IOException | GeneralSecurityException e) {
            // Any read or format failure is logged, and the method returns null instead of
            // throwing, so callers must handle null.
            LOGGER.logException(e, "Cannot read the trust store ", Constants.TRUSTSTORE_PATH, e);
            return null;
        }
    }
}
