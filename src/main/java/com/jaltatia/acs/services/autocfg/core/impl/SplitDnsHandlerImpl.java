package com.jaltatia.acs.services.autocfg.core.impl;

import com.jaltatia.acs.datalayer.dao.SplitDnsDAO;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.autocfg.core.AutoCfgServiceContext;
import com.jaltatia.acs.services.autocfg.core.SplitDnsHandler;
import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.jaltatia.cas.validation.ValidatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * This handler applying FQDNs instead of IPs for those addresses found inside of the settings values
 */
public class SplitDnsHandlerImpl implements SplitDnsHandler {
    private static final Logger LOGGER = LoggerManager.getLogger(SplitDnsHandlerImpl.class.getName());
    private static final String SPLIT_DNS_ENABLED_PARM = "SPLIT_DNS_ENABLED";
    private static final String SPLIT_DNS_ENABLED = "Y";


    /**
     * Rewrites values in place through the entries of the given map; keys are never added or
     * removed.
     */
    @Override
    public void handle(Map<String, String> map) {
        // "Y" applies only when the lookup throws. A stored value other than exactly "Y", null
        // included, disables rewriting.
        String splitDnsEnabled = SPLIT_DNS_ENABLED;
        try {
            splitDnsEnabled = AutoCfgServiceContext.getAutoCfgParmsDAO().getParameter(SPLIT_DNS_ENABLED_PARM);
        } catch (CEException e) {
            LOGGER.logException(e, "Failed to get ", SPLIT_DNS_ENABLED_PARM,
                    " parameter from the DB. Will assume that split DNS enabled.");
        }
        if (SPLIT_DNS_ENABLED.equals(splitDnsEnabled)) {
            SplitDnsDAO splitDnsDAO = getSplitDnsDAO();
            try {
                Map<String, String> ipToFqdnMap = splitDnsDAO.getSplitDNSData();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    parseReplaceParam(ipToFqdnMap, entry);
                }
            } catch (CEException e) {
                LOGGER.logException(e, "Failed to get split DNS data (IP to FQDN mapping data) from the DB.");
            }
        }
    }

    /**
     * Replace provided parameter value (by reference) if split DNS assigned FQDN exist for the parameter
     * @param ipToFqdnMap Map of the IP address to corresponding FQDN
     * @param entry Entry containing parameter name and its value
     */
    private void parseReplaceParam(Map<String, String> ipToFqdnMap, Map.Entry<String, String> entry) {
        String key = entry.getKey();
        String value = entry.getValue();
        Collection<String> ips = ValidatorUtil.getIP(value);
        if (ips.isEmpty()) {
            LOGGER.logBuilderFinest("IP address was not found in parameter ", key, " with value ", value);
        } else {
            Set<String> overlappedIPs = getOverlappedIPs(ips);
            Map<String, String> temporarilyChangedIps = new HashMap<>();
            List<String> sortedIps = sortIPsLongerFirst(ips);
            for (String ip : sortedIps) {
                String fqdn = ipToFqdnMap.get(ip);
                if (fqdn != null) {
                    LOGGER.logBuilderFinest("IP address ", ip, " will be replaced with FQDN ", fqdn,
                            " for parameter ", key, " with value ", value);
                    // Optional square brackets around the address are replaced too, so
                    // "[2001:db8::1]" becomes the bare FQDN.
                    value = value.replaceAll("\\[?" + Pattern.quote(ip) + "]?", fqdn);
                } else if (overlappedIPs.contains(ip)) {
                    value = temporarilyChangeOverlappedIP(temporarilyChangedIps, ip, value);
                } else {
                    LOGGER.logBuilderFinest("Cannot find FQDN for IP address ", ip, " for the value ", value,
                            " in parameter ", key);
                }
            }
            // Restoring must wait until every IP has been processed, or the masked addresses would
            // be exposed to the shorter matches again.
            value = rollbackTemporarilyChangedIP(temporarilyChangedIps, value);
            entry.setValue(value);
            LOGGER.logBuilderFinest("New value for parameter ", key, " is ", value);
        }
    }

    /**
     * Convert IP with nested or overlapped IP address as a substring to a temporary label
     * @param temporarilyChanged Map to keep changed IPs with corresponding labels (keys)
     * @param ip IP to replace
     * @param value Change configuration parameter value
     * @return Updated parameter with IP replaced overlapped IP with a label
     */
    private String temporarilyChangeOverlappedIP(Map<String, String> temporarilyChanged, String ip, String value) {
        // A 1-based counter padded to five digits, such as ##temp##IP##00001##. Each label in a
        // value is distinct and contains no dotted digits for a later IP to match.
        String tempLabel = String.format("##temp##IP##%05d##", temporarilyChanged.size() + 1);
        temporarilyChanged.put(tempLabel, ip);
        LOGGER.logBuilderFinest("Cannot find FQDN for IP address ", ip,
                ", temporarily changed to '" + tempLabel + "' for the value ", value);
        return value.replaceAll(Pattern.quote(ip), tempLabel);
    }

    /**
     * Convert temporary labels back to IPs
     * @param temporaryChanged Map to keep changed IPs with corresponding labels (keys)
     * @param value Changed configuration parameter value
     * @return Updated parameter value with labels replaced back to IPs
     */
    private String rollbackTemporarilyChangedIP(Map<String, String> temporaryChanged, String value) {
        for (Map.Entry<String, String> entrySet : temporaryChanged.entrySet()) {
            LOGGER.logBuilderFinest("Temporary label '", entrySet.getKey(), "' changed back to IP ", entrySet.getValue());
            // HashMap order does not matter, because no label contains another.
            value = value.replaceAll(entrySet.getKey(), entrySet.getValue());
        }
        return value;
    }

    /**
     * Sort provide IP address collection in a way that longer IP address will be first.
     * @param ips Collection of IP addresses
     * @return Sorted List of the IP addresses
     */
    private List<String> sortIPsLongerFirst(Collection<String> ips) {
        List<String> ipsList = new ArrayList<>(ips);
        if (ipsList.size() > 1) {
            // Longer first, then lexicographic, so addresses of equal length still get a fixed
            // order.
            Comparator<String> ipComparator = (ip1, ip2) -> {
                if (ip1.length() != ip2.length()) {
                    return ip1.length() > ip2.length() ? -1 : 1;
                }
                return ip1.compareTo(ip2);
            };
            ipsList.sort(ipComparator);
        }
        return ipsList;
    }

    /**
     * Searching for one IP address which is a substring to another IP address.
     * @param ips Collection of IP addresses
     * @return IP addresses that contain another IP address of the collection
     */
    private Set<String> getOverlappedIPs(Collection<String> ips) {
        Set<String> overlappedIPs = new HashSet<>();
        if (ips.size() > 1) {
            for (String ip1 : ips) {
                for (String ip2 : ips) {
                    if (!ip1.equals(ip2) && ip1.contains(ip2)) {
                        overlappedIPs.add(ip1);
                        break;
                    }
                }
            }
        }
        return overlappedIPs;
    }

    /**
     * Looks up the split DNS DAO bean
     * @return SplitDnsDAO Implemented DAO
     */
    public SplitDnsDAO getSplitDnsDAO() {
        return (SplitDnsDAO) AutoCfgServiceContext.getBean("SplitDnsDAO");
    }

}
