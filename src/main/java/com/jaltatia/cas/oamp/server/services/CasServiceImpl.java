package com.jaltatia.cas.oamp.server.services;

import com.jaltatia.acs.utils.AuthenticationTokenHolder;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.certificate.revocation.service.CertificateRevocationServiceImpl;
import com.jaltatia.cas.servercommunication.ServerCommunicationException;

/**
 * Platform operations the console services share.
 */
public final class CasServiceImpl {

    private CasServiceImpl() {
    }

    /**
     * The token this server presents to the other cluster nodes (its name is the user name).
     */
    public static String getAuthenticationToken() {
        return AuthenticationTokenHolder.getAuthToken();
    }

    /**
     * Asks the node holding the singleton services to run the certificate revocation audit now.
     */
    public static void triggerCertRevocationAudit() throws CommonServerException {
        try {
            new CertificateRevocationServiceImpl().triggerCertRevocationAudit();
        } catch (ServerCommunicationException e) {
            throw new CommonServerException(e.getMessage(), e);
        }
    }
}
