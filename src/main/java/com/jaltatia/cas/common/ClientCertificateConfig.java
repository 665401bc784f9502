package com.jaltatia.cas.common;

/**
 * The client certificate verification policy of one service: off, optional or on.
 */
public class ClientCertificateConfig {

    private final String policyName;
    private final String policyValue;

    public ClientCertificateConfig(String policyName, String policyValue) {
        this.policyName = policyName;
        this.policyValue = policyValue;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPolicyValue() {
        return policyValue;
    }
}
