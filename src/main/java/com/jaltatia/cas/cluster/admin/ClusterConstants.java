package com.jaltatia.cas.cluster.admin;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * How this node is known to the other nodes of the cluster.
 */
public final class ClusterConstants {

    /**
     * The fully qualified name of this host.
     */
    public static final String LOCAL_FQDN = localHost().getCanonicalHostName();

    /**
     * The address of this host.
     */
    public static final String LOCAL_IP_ADDRESS = localHost().getHostAddress();

    private ClusterConstants() {
    }

    private static InetAddress localHost() {
        try {
            return InetAddress.getLocalHost();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
