package com.jaltatia.cas.validation;

import com.google.common.net.InetAddresses;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks of addresses, host names and ports entered by administrators.
 */
public final class ValidatorUtil {

    private static final String OCTET = "(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
    /**
     * An IPv4 address not directly preceded or followed by another digit or dot-digit.
     */
    private static final Pattern IPV4_IN_TEXT =
            Pattern.compile("(?<![\\d.])" + OCTET + "(?:\\." + OCTET + "){3}(?![\\d]|\\.\\d)");
    private static final Pattern LABEL = Pattern.compile("[A-Za-z0-9](?:[A-Za-z0-9-]{0,61}[A-Za-z0-9])?");
    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    private static final int MAX_HOST_NAME_LENGTH = 253;
    private static final int MAX_PORT = 65535;

    private ValidatorUtil() {
    }

    /**
     * @return the IPv4 addresses found in the text, in order of appearance, each once
     */
    public static Set<String> getIP(String text) {
        Set<String> addresses = new LinkedHashSet<>();
        if (text != null) {
            Matcher matcher = IPV4_IN_TEXT.matcher(text);
            while (matcher.find()) {
                addresses.add(matcher.group());
            }
        }
        return addresses;
    }

    /**
     * @return true for an IPv4 or IPv6 address literal
     */
    public static boolean isValidIP(String address) {
        return address != null && InetAddresses.isInetAddress(address);
    }

    /**
     * @return true for a host name of at least two labels
     */
    public static boolean isValidFQDN(String name) {
        return isValidHostName(name) && name.indexOf('.') > 0;
    }

    /**
     * @return true for an IP address or a host name
     */
    public static boolean isValidHost(String host) {
        return isValidIP(host) || isValidHostName(host);
    }

    public static boolean isValidPort(int port) {
        return port >= 1 && port <= MAX_PORT;
    }

    /**
     * Labels of letters, digits and inner hyphens; the last label is not all digits, so a
     * malformed IP address is no host name.
     */
    private static boolean isValidHostName(String name) {
        if (name == null || name.isEmpty() || name.length() > MAX_HOST_NAME_LENGTH
                || NUMERIC.matcher(name.substring(name.lastIndexOf('.') + 1)).matches()) {
            return false;
        }
        for (String label : name.split("\\.", -1)) {
            if (!LABEL.matcher(label).matches()) {
                return false;
            }
        }
        return true;
    }
}
