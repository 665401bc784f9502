package com.jaltatia.acs.services.webdeployment.rest.ws.messages;

import java.io.Serializable;

/**
 * Result of passing an uploaded installer file on to one cluster node: the node, a message
 * ("Success" or the reason of the failure) and whether it succeeded.
 */
public class TransferMessageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String server;
    private final String message;
    private final boolean success;

    public TransferMessageDTO(String server, String message, boolean success) {
        this.server = server;
        this.message = message;
        this.success = success;
    }

    public String getServer() {
        return server;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "TransferMessageDTO [server=" + server + ", message=" + message + ", success=" + success + "]";
    }
}
