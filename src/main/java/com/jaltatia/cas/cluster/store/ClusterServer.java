package com.jaltatia.cas.cluster.store;

import java.util.Objects;

/**
 * One node of the cluster as registered in the {@link ClusterStore}.
 */
public class ClusterServer {

    private final String serverId;
    private final String serverFqdn;
    private final String serverIpAddress;
    private final String serverType;
    private final String authenticationToken;
    private final String version;

    /**
     * A server of this process, which runs this process's product version (system property
     * product.version).
     */
    public ClusterServer(String serverId, String serverFqdn, String serverIpAddress, String serverType,
            String authenticationToken) {
        this(serverId, serverFqdn, serverIpAddress, serverType, authenticationToken,
                System.getProperty("product.version"));
    }

    public ClusterServer(String serverId, String serverFqdn, String serverIpAddress, String serverType,
            String authenticationToken, String version) {
        this.serverId = serverId;
        this.serverFqdn = serverFqdn;
        this.serverIpAddress = serverIpAddress;
        this.serverType = serverType;
        this.authenticationToken = authenticationToken;
        this.version = version;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerFqdn() {
        return serverFqdn;
    }

    public String getServerIpAddress() {
        return serverIpAddress;
    }

    public String getServerType() {
        return serverType;
    }

    /**
     * The hash of the token the server presents to the other nodes.
     */
    public String getAuthenticationToken() {
        return authenticationToken;
    }

    /**
     * The product version the server runs, or null when it registered none.
     */
    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        return Objects.hash(serverId, serverType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClusterServer other = (ClusterServer) obj;
        return Objects.equals(serverId, other.serverId) && Objects.equals(serverType, other.serverType);
    }

    @Override
    public String toString() {
        return "ClusterServer [serverId=" + serverId + ", serverFqdn=" + serverFqdn + ", serverIpAddress="
                + serverIpAddress + ", serverType=" + serverType + ", version=" + version + "]";
    }
}
