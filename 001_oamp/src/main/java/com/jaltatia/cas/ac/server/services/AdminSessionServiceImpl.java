package com.jaltatia.cas.ac.server.services;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.ac.client.requests.AdminSessionService;
import com.jaltatia.cas.ac.client.response.AdminSessionInfo;
import com.jaltatia.cas.ac.common.CommonServerException;
import com.jaltatia.cas.ac.server.AuthorizationService;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.oauth.utils.OAuthUtils;

/**
 * Tells the console who is logged in and how this server is set up: the user's roles decide
 * which pages may change settings, the setup decides which menu items are shown.
 */
public class AdminSessionServiceImpl extends RemoteServiceServlet implements AdminSessionService {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerManager.getLogger(AdminSessionServiceImpl.class.getName());
    private static final AuthorizationService AUTH_SVC = new AuthorizationService();

    /** How often the console pages poll the server, in milliseconds. */
    static final int DATA_REFRESH_INTERVAL = 30000;

    /** Whether certificate management is offered; on unless the property is "false". */
    private static final String CERT_MGMT_ENABLED_PROPERTY = "com.jaltatia.cas.certMgmtEnabled";

    @Override
    public AdminSessionInfo getSessionInfo() throws CommonServerException {
        HttpServletRequest request = getThreadLocalRequest();
        AdminSessionInfo info = new AdminSessionInfo();
        info.setUserName(request.getRemoteUser());
        info.setAdmin(AUTH_SVC.isAdmin(request));
        info.setSecurityAdmin(AUTH_SVC.isSecurityAdmin(request));
        info.setOpenLdap(hasLocalDirectory());
        info.setCertMgmtEnabled(!"false".equalsIgnoreCase(System.getProperty(CERT_MGMT_ENABLED_PROPERTY)));
        info.setAuraDecoupled(AADSUtils.isAuraDecoupled());
        info.setOAuthEnabled(OAuthUtils.isOAuthEnabled());
        info.setDataRefreshInterval(DATA_REFRESH_INTERVAL);
        return info;
    }

    /**
     * Whether a configured directory server runs on this host (the local OpenLDAP that bulk
     * import writes to), found the way the bulk import finds it.
     */
    private static boolean hasLocalDirectory() throws CommonServerException {
        try {
            InetAddress local = InetAddress.getLocalHost();
            for (ServerConfigParams server : DirectoryInfraProvider.getInstance().getServerConfigurations()) {
                String fqdn = server.getFqdn();
                if (fqdn != null && (fqdn.equals(local.getHostAddress()) || fqdn.equals(local.getHostName())
                        || fqdn.startsWith("localhost") || fqdn.equals("127.0.0.1") || fqdn.equals("[::1]"))) {
                    return true;
                }
            }
            return false;
        } catch (UnknownHostException e) {
            LOGGER.logException(e, "Cannot resolve the local host");
            throw new CommonServerException(e);
        }
    }
}
