/*
 * Immutable pair of a node's IP address and FQDN. Because equals and hashCode both use the two
 * fields, it can serve as a map key or set element. Either field may be null.
 */
package com.jaltatia.cas.performancemetrics.service;

import java.util.Objects;

/**
 * One cluster node in the node list: its IP address and FQDN. Nodes are equal when both are.
 */
public class GetNodeResponse
{
    private final String ipAddress;
    private final String fqdn;

    public GetNodeResponse(String ipAddress, String fqdn)
    {
        this.ipAddress = ipAddress;
        this.fqdn = fqdn;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public String getFqdn()
    {
        return fqdn;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(ipAddress, fqdn);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Comparing classes rather than using instanceof means a subclass instance never equals a
        // GetNodeResponse.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        GetNodeResponse other = (GetNodeResponse) obj;
        return Objects.equals(ipAddress, other.ipAddress) && Objects.equals(fqdn, other.fqdn);
    }

    @Override
    public String toString()
    {
        return "GetNodeResponse [ipAddress=" + ipAddress + ", fqdn=" + fqdn + "]";
    }
}
