/*
 * Single entry point that hands out certificate managers. Each request is first checked for
 * security-admin rights. A refusal is written to the security event log with the remote user and
 * then rethrown. Only after that check passes is the factory chosen by interface type, and its
 * manager is returned as Object, so the caller must cast it to the expected interface.
 */
package com.jaltatia.cas.security.keystore;

import com.jaltatia.cas.ac.common.UnauthorizedOperationException;
import com.jaltatia.cas.ac.server.AuthorizationService;
import com.jaltatia.cas.common.EventCodes;
import com.jaltatia.cas.logger.EventLogger;
import com.jaltatia.cas.logger.LogEvent;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.ssl.CASCertificateException;

import javax.servlet.http.HttpServletRequest;

public class SecurityGateway {
    private static final SecurityGateway INSTANCE = new SecurityGateway();
    private static final AuthorizationService AUTH_SVC = new AuthorizationService();
    private static final EventLogger SECURITY_LOGGER = LoggerManager.getSecurityLogger();

    private SecurityGateway() {
    }

    public static SecurityGateway getInstance() {
        return INSTANCE;
    }

    public Object requestInterface(HttpServletRequest request, InterfaceType type, Component component)
            throws UnauthorizedOperationException, CASCertificateException, IllegalArgumentException {
        try {
            AUTH_SVC.authorizeSecurityAdminOperation(request);
        } catch (UnauthorizedOperationException e) {
            SECURITY_LOGGER.logEvent(new LogEvent(EventCodes.UNAUTHORIZED_ACCESS, request.getRemoteUser(), null, null,
                    null, null, null));
            // Rethrowing keeps the caller's error handling unchanged while the refusal is already
            // recorded.
            throw e;
        }

        // A null type makes this switch throw NullPointerException, after authorization has
        // already passed.
        switch (type) {
        case KEYSTORE:
            // For the SYSTEM component this returns a freshly initialised manager; other
            // components end in IllegalArgumentException from the factory.
            return KeyStoreManagerFactory.getInstance().get(component);
        case TRUSTSTORE:
            return TrustStoreManagerFactory.getInstance().get(component);
        case INTERFACE:
            return InterfaceManagerFactory.getInstance().get(component);
        case CSR:
            return CSRManagerFactory.getInstance().get(component);
        default:
            throw new IllegalArgumentException("No interface available for type " + type);
        }
    }
}
