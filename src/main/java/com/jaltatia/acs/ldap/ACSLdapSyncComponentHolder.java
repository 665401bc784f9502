/*
 * Single shared instance that hands the audit manager and the LDAP sync audit from whatever code
 * sets them to the reschedule endpoint, which reads them on each request. Both references start
 * null and stay null until their setters are called.
 */
package com.jaltatia.acs.ldap;

import com.jaltatia.cas.audit.CommonAuditManager;

/**
 * The <code>ACSLdapSyncComponentHolder</code> class will hold the references to Common Audit manager and LDAP sync audit.
 *
 */
public class ACSLdapSyncComponentHolder {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final ACSLdapSyncComponentHolder INSTANCE = new ACSLdapSyncComponentHolder();
    private CommonAuditManager acsAuditManager;
    private ACSLDAPSyncAudit acsLdapSyncAudit;

    private ACSLdapSyncComponentHolder() {
    }

    public static ACSLdapSyncComponentHolder getInstance() {
        return INSTANCE;
    }

    public CommonAuditManager getAcsAuditManager() {
        return acsAuditManager;
    }

    public void setAcsAuditManager(CommonAuditManager acsAuditManager) {
        this.acsAuditManager = acsAuditManager;
    }

    public ACSLDAPSyncAudit getAcsLdapSyncAudit() {
        return acsLdapSyncAudit;
    }

    public void setAcsLdapSyncAudit(ACSLDAPSyncAudit acsLdapSyncAudit) {
        this.acsLdapSyncAudit = acsLdapSyncAudit;
    }

}
