package com.jaltatia.cas.security.util;

import com.jaltatia.cas.common.CommonUtils;
import com.jaltatia.cas.security.data.KeyHolder;
import com.jaltatia.cas.security.exception.SecurityServiceException;
import com.jaltatia.cas.security.impl.SecurityServiceAdapter;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Keeps the keys of this node in step with the cluster's keys in the configuration store.
 */
public final class SecurityServiceUtil {

    private SecurityServiceUtil() {
    }

    /**
     * Takes the keys the configuration store holds, when it holds them, into the adapter and the
     * key file of this node.
     *
     * @return true when the store's keys were taken; false when the store has none and this node
     *         is the seed node (or none is set), so this node is the one to generate them
     * @throws SecurityServiceException when the store has no keys and another node is the seed
     *         node, which generates them
     */
    public static boolean keyHandshake(KeyHolder dbKeyHolder, SecurityServiceAdapter serviceAdapter,
            String seedNode) throws SecurityServiceException, UnknownHostException {
        if (dbKeyHolder != null && !CommonUtils.isStringNullOrEmpty(dbKeyHolder.getGlobalMasterKey())
                && !CommonUtils.isStringNullOrEmpty(dbKeyHolder.getGlobalSymmKeyOne())
                && !CommonUtils.isStringNullOrEmpty(dbKeyHolder.getGlobalSymmKeyTwo())) {
            serviceAdapter.storeKeys(dbKeyHolder);
            return true;
        }
        if (CommonUtils.isStringNullOrEmpty(seedNode) || seedNode.equals(getLocalIpAddress())) {
            return false;
        }
        throw new SecurityServiceException("No keys in the configuration store yet: the seed node " + seedNode
                + " generates them");
    }

    /**
     * @return the IP address of this host
     */
    public static String getLocalIpAddress() throws UnknownHostException {
        return InetAddress.getLocalHost().getHostAddress();
    }
}
