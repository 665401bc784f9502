/*
 * Holds an ip and an fqdn string, set once through the JSON creator constructor and never changed
 * after.
 */
package com.jaltatia.acs.services.autocfg.rest.ws.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops a property from output when it is null or an empty string, so an ip of "" is not
 * written.
 */
@JsonInclude(value = Include.NON_EMPTY)
public class SplitDnsData {
    private final String ip;
    private final String fqdn;

    @JsonCreator
    public SplitDnsData(@JsonProperty("ip") final String ip, @JsonProperty("fqdn") final String fqdn) {
        this.ip = ip;
        this.fqdn = fqdn;
    }

    public String getFqdn() {
        return fqdn;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return "SplitDnsData [ip: " + ip + " fqdn: " + fqdn + "]";
    }
}
