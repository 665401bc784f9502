/*
 * Holds one static check, isLdapUser. It asks each configured directory, in the provider's sorted
 * order, for an entry whose mapped email attribute equals the given address, and stops at the
 * first hit.
 */
package com.jaltatia.acs.services.zangcfg.util;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.datastore.DirectoryInfraProvider;
import com.jaltatia.cas.directory.DirectoryResults;
import com.jaltatia.cas.directory.DirectoryService;
import com.jaltatia.cas.directory.DirectoryUtils;
import com.jaltatia.cas.directory.ServerConfigParams;
import com.jaltatia.cas.usersync.DirectoryException;

import java.io.IOException;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Helpers of the Spaces configuration.
 */
public final class ZangCfgUtils {

    private ZangCfgUtils() {
    }

    /**
     * @return whether a configured directory holds a user with this email address
     * @throws DirectoryException
     *             when a directory cannot be searched
     */
    public static boolean isLdapUser(String email) throws DirectoryException {
        // With no address to search for, it answers false without touching any directory.
        if (CommonUtils.isStringNullOrEmpty(email)) {
            return false;
        }
        DirectoryInfraProvider infra = DirectoryInfraProvider.getInstance();
        Map<String, DirectoryService> services = infra.getDirectoryServiceMap();
        for (ServerConfigParams configuration : infra.getSortedServerConfigurations()) {
            DirectoryService service = services == null ? null : services.get(configuration.getServerId());
            String emailAttribute = infra.getResultAttributesMapForADirectory(configuration.getServerId())
                    .get("EmailAddress");
            // A directory with no service, or with no mapped EmailAddress attribute, is skipped
            // rather than treated as an error.
            if (service == null || CommonUtils.isStringNullOrEmpty(emailAttribute)) {
                continue;
            }
            try {
                // The address goes through addEscapeForLDAPFilter before the filter is built, and
                // only the email attribute is requested, since a single result decides the answer.
                DirectoryResults results = service.search(DirectoryUtils.buildSimpleFilter(emailAttribute, "=",
                        DirectoryUtils.addEscapeForLDAPFilter(email, true)), null, new String[] { emailAttribute }, 1);
                if (results != null && !results.isEmpty()) {
                    return true;
                }
            } catch (NamingException | IOException e) {
                // One failing directory ends the whole check with an exception, so later
                // directories are not tried even if one of them holds the user.
                throw new DirectoryException("Could not search directory " + configuration.getServerId(), e);
            }
        }
        // Also reached when no directory is configured or every directory was skipped.
        return false;
    }
}
