package com.jaltatia.acs.drs.symmetric.common;

/**
 * One session manager (ASM) listen point of a user's community: the SIP entity, its priority in the
 * community, and the address, port and transport it listens on.
 */
public class ASMObject {

    private long entityId;
    private int priority;
    private String address;
    private int port;
    private String protocol;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
