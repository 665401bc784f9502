/*
 * Checks host input, then passes add, modify, delete and lookup requests to a TrustedHostsStore.
 * Add and modify first compare the name against the full host list to reject duplicates, and only
 * then write to the store. Validation runs outside the try blocks, so callers get
 * TrustedHostsBadRequestException unchanged. Any failure inside a try is logged and rethrown as
 * TrustedHostsServiceException, with the original exception as cause.
 */
package com.jaltatia.cas.trustedhosts;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.validation.ValidatorUtil;

import java.util.Set;

public class TrustedHostsService {

    private static final Logger LOGGER =
            LoggerManager.getLogger(TrustedHostsService.class.getName());
    private TrustedHostsStore trustedHostsStore;
    public TrustedHostsService(TrustedHostsStore trustedHostsStore){
        this.trustedHostsStore = trustedHostsStore;
    }

    public void addHost(HostDataObject host) throws TrustedHostsServiceException {
        // Runs before the try so that a validation failure is not caught and rewrapped by the
        // generic handler below.
        validateParameters(host);
        try {
            // A duplicate throws inside the try, so it comes back wrapped: adding "h1" twice gives
            // "Failed to add host: h1 Server is already in list".
            checkOnDuplicate(host);
            trustedHostsStore.addHost(host);
        } catch (Exception e) {
            LOGGER.logException(e, e.getMessage());
            throw new TrustedHostsServiceException("Failed to add host: " + host.getName() + " " + e.getMessage(), e);
        }
    }

    public void modifyHost(String hostName, HostDataObject newHost) throws TrustedHostsServiceException {
        validateParameters(newHost, hostName);
        try {
            // Nothing to do when the name is unchanged
            if (!hostName.equals(newHost.getName())) {
                checkOnDuplicate(newHost);
                trustedHostsStore.modifyHost(hostName, newHost);
            }
        } catch (Exception e) {
            LOGGER.logException(e, e.getMessage());
            throw new TrustedHostsServiceException("Failed to modify host: " + hostName + " " + e.getMessage(), e);
        }
    }

    public void deleteHost(String hostName) throws TrustedHostsServiceException {
        try {
            trustedHostsStore.deleteHost(hostName);
        } catch (Exception e) {
        	LOGGER.logException(e, e.getMessage());
            throw new TrustedHostsServiceException("Failed to delete host: " + hostName, e);
        }
    }

    public HostDataObject getHost(String hostName) throws TrustedHostsServiceException {
        try {
            return trustedHostsStore.getHost(hostName);
        } catch (Exception e) {
        	LOGGER.logException(e, e.getMessage());
            throw new TrustedHostsServiceException("Failed to get host: " + hostName, e);
        }
    }

    public Set<HostDataObject> getAllHosts() throws TrustedHostsServiceException {
        try {
            return trustedHostsStore.getAllHosts();
        } catch (Exception e) {
        	LOGGER.logException(e, e.getMessage());
            throw new TrustedHostsServiceException("Failed to get all hosts", e);
        }
    }

    /**
     * Loads every host through getAllHosts and compares names with String.equals, so the match is
     * case-sensitive and its cost grows with the table size.
     */
    private void checkOnDuplicate(HostDataObject host) throws TrustedHostsServiceException {
        Set<HostDataObject> allHosts = getAllHosts();
        final boolean isServerAlreadyInList = allHosts.stream()
                .anyMatch(hdo -> host.getName().equals(hdo.getName()));
        if (isServerAlreadyInList) {
            throw new TrustedHostsServiceException("Server is already in list");
        }
    }

    private void validateParameters(HostDataObject host) throws TrustedHostsBadRequestException {
        if (host == null) {
        	LOGGER.error("Provided server object is null");
            throw new TrustedHostsBadRequestException("Provided server object is null");
        }
        if (CommonUtils.isStringNullOrEmpty(host.getName())) {
        	LOGGER.error("Provided server's host is empty");
            throw new TrustedHostsBadRequestException("Provided server's host is empty");
        }
        if (!ValidatorUtil.isValidHost(host.getName())) {
        	LOGGER.logBuilderError("Provided server object has wrong IP/FQDN format: ", host.getName());
            throw new TrustedHostsBadRequestException("Wrong IP/FQDN format: " + host.getName());
        }
    }

    /**
     * Checks the replacement object first, then the name of the entry being replaced; a null
     * server is reported before an empty name.
     */
    private void validateParameters(HostDataObject server, String host) throws TrustedHostsBadRequestException {
        validateParameters(server);
        if (CommonUtils.isStringNullOrEmpty(host)) {
        	LOGGER.error("Provided host is empty");
            throw new TrustedHostsBadRequestException("Provided host to update is empty");
        }
    }

}
