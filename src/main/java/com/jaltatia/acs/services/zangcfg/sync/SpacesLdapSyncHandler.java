package com.jaltatia.acs.services.zangcfg.sync;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.datalayer.dao.ZangConfigDAO;
import com.jaltatia.acs.directoryconnection.LDAPConnector;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.zangcfg.core.SpacesCfgServiceContext;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.stores.cassandra.CommonDataStoreException;
import com.jaltatia.cas.usersync.DataStoreException;
import com.jaltatia.cas.usersync.UserSyncDataObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Once an LDAP synchronization has completed, marks the Spaces licensed users (those registered
 * from an LDAP group) whose directory entry changed since the last Spaces synchronization as updated
 * in LDAP, so that their directory data goes to Spaces again. The changed entries are those the
 * synchronization follows for ACS, i.e. of the users registered with ACS.
 */
public class SpacesLdapSyncHandler {

    private static final Logger LOGGER = LoggerManager.getLogger(SpacesLdapSyncHandler.class.getName());

    private static final String EMAIL_LABEL = "EmailAddress";

    /** The status of a user that waits to be sent to Spaces. */
    private static final String NOT_SENT = "";

    public void updateSpacesLicensedUsers() {
        try {
            ZangConfigDAO zangConfigDAO = SpacesCfgServiceContext.getZangConfigDAO();
            String companyId = zangConfigDAO.getFirstCompanyID();
            if (companyId == null) {
                return;
            }
            Map<String, String> licensedUsers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            licensedUsers.putAll(zangConfigDAO.spacesUserEmailToIdMap(companyId));
            if (licensedUsers.isEmpty()) {
                return;
            }
            DirectoryInfraProvider infra = DirectoryInfraProvider.getInstance();
            List<UserSyncDataObject> updatedUsers = ((LDAPConnector) AcsContext.getBean("ldapConnector"))
                    .getUserSyncClient().getUpdatedUsers(zangConfigDAO.getUserSyncStatusTime());
            for (UserSyncDataObject user : updatedUsers) {
                String emailAttribute = infra.getResultAttributesMapForADirectory(user.getSourceDirId()).get(EMAIL_LABEL);
                List<String> emails = emailAttribute == null ? null : user.getAttribute(emailAttribute);
                if (emails == null) {
                    continue;
                }
                for (String email : emails) {
                    String spacesUserId = licensedUsers.get(email);
                    if (spacesUserId != null) {
                        zangConfigDAO.saveUpdatedLDAPUserInfo(spacesUserId, companyId, user.getLastUpdated(), NOT_SENT);
                    }
                }
            }
        } catch (CEException | CommonDataStoreException | DataStoreException e) {
            LOGGER.logException(e, "Failed to update the Spaces licensed users after the LDAP synchronization: ",
                    e.getMessage());
        }
    }
}
