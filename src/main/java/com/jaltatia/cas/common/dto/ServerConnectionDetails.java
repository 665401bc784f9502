package com.jaltatia.cas.common.dto;

/**
 * How a server under certificate revocation check is reached; port 0 means the protocol's
 * default port.
 */
public class ServerConnectionDetails {

    private final String protocol;
    private final String host;
    private final int port;

    public ServerConnectionDetails(String protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
