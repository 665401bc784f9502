package com.jaltatia.cas.ac.server.services;

import javax.servlet.http.HttpServletRequest;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.jaltatia.acs.utils.AADSUtils;
import com.jaltatia.cas.ac.client.requests.AdminSessionService;
import com.jaltatia.cas.ac.client.response.AdminSessionInfo;
import com.jaltatia.cas.ac.server.AuthorizationService;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.oauth.utils.OAuthUtils;

/**
 * Tells the console who is logged in and how this server is set up: the user's roles decide
 * which pages may change settings, the setup decides which menu items are shown (bulk import only
 * with the OpenLDAP installed with the product).
 */
public class AdminSessionServiceImpl extends RemoteServiceServlet implements AdminSessionService {

    private static final long serialVersionUID = 1L;
    private static final AuthorizationService AUTH_SVC = new AuthorizationService();

    /** How often the console pages poll the server, in milliseconds. */
    static final int DATA_REFRESH_INTERVAL = 30000;

    /** Whether certificate management is offered; on unless the property is "false". */
    private static final String CERT_MGMT_ENABLED_PROPERTY = "com.jaltatia.cas.certMgmtEnabled";

    @Override
    public AdminSessionInfo getSessionInfo() {
        HttpServletRequest request = getThreadLocalRequest();
        AdminSessionInfo info = new AdminSessionInfo();
        info.setUserName(request.getRemoteUser());
        info.setAdmin(AUTH_SVC.isAdmin(request));
        info.setSecurityAdmin(AUTH_SVC.isSecurityAdmin(request));
        info.setOpenLdap(DirectoryInfraProvider.getInstance().isLocalOpenLDAP());
        info.setCertMgmtEnabled(!"false".equalsIgnoreCase(System.getProperty(CERT_MGMT_ENABLED_PROPERTY)));
        info.setAuraDecoupled(AADSUtils.isAuraDecoupled());
        info.setOAuthEnabled(OAuthUtils.isOAuthEnabled());
        info.setDataRefreshInterval(DATA_REFRESH_INTERVAL);
        return info;
    }
}
