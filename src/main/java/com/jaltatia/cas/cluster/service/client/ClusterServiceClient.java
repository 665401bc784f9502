package com.jaltatia.cas.cluster.service.client;

/**
 * Where the nodes of the cluster serve each other's requests: every node listens with the same
 * scheme on the same port (-Dcom.jaltatia.cas.cluster.service.scheme, default https, and
 * -Dcom.jaltatia.cas.cluster.service.port, default 8443).
 */
public final class ClusterServiceClient {

    public static final String CLUSTER_SERVICE_SCHEME = System.getProperty("com.jaltatia.cas.cluster.service.scheme",
            "https");

    public static final int CLUSTER_SERVICE_PORT = Integer.getInteger("com.jaltatia.cas.cluster.service.port", 8443);

    private ClusterServiceClient() {
    }
}
