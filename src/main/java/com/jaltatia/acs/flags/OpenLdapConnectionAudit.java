package com.jaltatia.acs.flags;

import com.jaltatia.cas.audit.AbstractAudit;
import com.jaltatia.cas.audit.AuditManager;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import java.io.IOException;
import java.util.Date;

import javax.naming.NamingException;

/**
 * Checks every minute the connection to the directory installed with the product (the configured
 * directory when install.properties has INCLUDE_OPENLDAP=y) and keeps the OpenLDAP connection
 * status of {@link AADSServiceFlags}, with which the REST services answer 503 while it is down.
 */
public class OpenLdapConnectionAudit extends AbstractAudit {

    private static final Logger LOGGER = LoggerManager.getLogger(OpenLdapConnectionAudit.class.getName());

    private static final long INTERVAL_SECONDS = 60;

    public OpenLdapConnectionAudit(AuditManager auditManager) {
        super("OpenLDAP connection audit", auditManager);
    }

    @Override
    protected long getInitialDelay(Date date) {
        return 0;
    }

    @Override
    protected long getNextAuditDelay(Date date) {
        return INTERVAL_SECONDS;
    }

    @Override
    protected void runAudit() {
        boolean connected = false;
        for (DirectoryService directoryService : DirectoryInfraProvider.getInstance().getDirectoryServiceMap().values()) {
            try {
                directoryService.testLdapConnection();
                connected = true;
            } catch (NamingException | IOException e) {
                LOGGER.logBuilderWarn("OpenLDAP ", directoryService.getConfig().getUrl(), " does not answer: ", e.getMessage());
            }
        }
        AADSServiceFlags.setOpenLdapConnectionStatusFlag(connected);
    }
}
