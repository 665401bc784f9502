/*
 * Carried from AdminSessionServiceImpl to the console over GWT RPC; the server fills each field by
 * its setter, and an unset field keeps its default of null, false or zero.
 */
package com.jaltatia.cas.ac.client.response;

import java.io.Serializable;

/**
 * What the console needs to know of the logged-in user and the installation to build its menu
 * and pages.
 */
public class AdminSessionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    /**
     * Set for the ADMIN or SERVICEADMIN role; securityAdmin also accepts SECURITYADMIN, so an
     * admin is always a security admin too.
     */
    private boolean admin;
    private boolean securityAdmin;
    /**
     * True when the directory is the OpenLDAP installed with the product, which is when the bulk
     * import menu item is offered.
     */
    private boolean openLdap;
    /**
     * The server sets this true unless the com.jaltatia.cas.certMgmtEnabled system property is
     * false, in any case.
     */
    private boolean certMgmtEnabled;
    private boolean auraDecoupled;
    private boolean oAuthEnabled;
    /**
     * Zero until set; the server sends 30000, that is a poll every 30 seconds.
     */
    private int dataRefreshInterval;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isSecurityAdmin() {
        return securityAdmin;
    }

    public void setSecurityAdmin(boolean securityAdmin) {
        this.securityAdmin = securityAdmin;
    }

    public boolean isOpenLdap() {
        return openLdap;
    }

    public void setOpenLdap(boolean openLdap) {
        this.openLdap = openLdap;
    }

    public boolean isCertMgmtEnabled() {
        return certMgmtEnabled;
    }

    public void setCertMgmtEnabled(boolean certMgmtEnabled) {
        this.certMgmtEnabled = certMgmtEnabled;
    }

    public boolean isAuraDecoupled() {
        return auraDecoupled;
    }

    public void setAuraDecoupled(boolean auraDecoupled) {
        this.auraDecoupled = auraDecoupled;
    }

    public boolean isOAuthEnabled() {
        return oAuthEnabled;
    }

    public void setOAuthEnabled(boolean oAuthEnabled) {
        this.oAuthEnabled = oAuthEnabled;
    }

    /**
     * How often pages poll the server, in milliseconds.
     */
    public int getDataRefreshInterval() {
        return dataRefreshInterval;
    }

    public void setDataRefreshInterval(int dataRefreshInterval) {
        this.dataRefreshInterval = dataRefreshInterval;
    }
}
