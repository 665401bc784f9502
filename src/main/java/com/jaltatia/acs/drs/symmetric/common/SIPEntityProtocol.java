package com.jaltatia.acs.drs.symmetric.common;

/**
 * 
 * SIP protocol store its priority order against that protocol so that we can
 * identify the sip protocol priority
 * 
 */
public enum SIPEntityProtocol {

    /**
     * Priority comes from these numbers, not from ordinal(): TLS is 10, TCP is 20 and UDP is 30.
     */
    TLS(10), TCP(20), UDP(30);
    private final int order;

    private SIPEntityProtocol(int order) {
        this.order = order;
    }

    /**
     * This method return the priority order of the sip protocol
     * 
     * @return
     */
    public int getOrder() {
        return order;
    }
}
