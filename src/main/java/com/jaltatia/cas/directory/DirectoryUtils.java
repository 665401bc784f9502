package com.jaltatia.cas.directory;

import java.util.List;

/**
 * Helpers to build LDAP search filters (RFC 4515) and to resolve base DNs that hold a realm
 * placeholder.
 */
public final class DirectoryUtils
{
    /**
     * Placeholder in a configured base DN that stands for the realm (domain) of the user who logs in.
     */
    public static final String REALM_PLACEHOLDER = "{realm}";

    private DirectoryUtils()
    {
    }

    /**
     * Builds "(attr op value)". The value is used as given; escape user input first.
     */
    public static String buildSimpleFilter(String attributeName, String operator, String value)
    {
        return "(" + attributeName + operator + value + ")";
    }

    /**
     * Joins the filters with AND ("&amp;") or OR ("|"). Null and empty filters are left out, a filter
     * without enclosing parentheses gets them, and a single remaining filter is returned alone.
     */
    public static String buildAndOrFilter(boolean and, String... filters)
    {
        StringBuilder joined = new StringBuilder();
        int count = 0;
        String single = "";
        for (String filter : filters)
        {
            if (filter == null || filter.trim().isEmpty())
            {
                continue;
            }
            String f = filter.trim();
            if (!f.startsWith("("))
            {
                f = "(" + f + ")";
            }
            joined.append(f);
            single = f;
            count++;
        }
        if (count <= 1)
        {
            return single;
        }
        return "(" + (and ? "&" : "|") + joined + ")";
    }

    public static String buildAndOrFilter(boolean and, List<String> filters)
    {
        return buildAndOrFilter(and, filters.toArray(new String[filters.size()]));
    }

    /**
     * Escapes the characters that have a meaning in a filter value: backslash, parentheses and NUL,
     * and also the asterisk when escapeWildcard is true.
     */
    public static String addEscapeForLDAPFilter(String value, boolean escapeWildcard)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\u0000':
                    sb.append("\\00");
                    break;
                case '*':
                    sb.append(escapeWildcard ? "\\2a" : "*");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean isBaseDNWithPlaceHolder(String baseDN)
    {
        return baseDN != null && baseDN.contains(REALM_PLACEHOLDER);
    }

    /**
     * Splits "user@realm" at the last "@". Returns {user, realm}, or {principal} when there is no
     * realm.
     */
    public static String[] parseUserAndRealmFromPrincipal(String principal)
    {
        if (principal == null)
        {
            return new String[0];
        }
        int at = principal.lastIndexOf('@');
        if (at <= 0 || at == principal.length() - 1)
        {
            return new String[] { principal };
        }
        return new String[] { principal.substring(0, at), principal.substring(at + 1) };
    }

    /**
     * Puts the realm in place of the placeholder; a realm such as "example.com" becomes
     * "dc=example,dc=com".
     */
    public static String getEffectiveBaseDN(String baseDNTemplate, String realm)
    {
        if (baseDNTemplate == null || realm == null)
        {
            return baseDNTemplate;
        }
        StringBuilder dn = new StringBuilder();
        for (String part : realm.split("\\."))
        {
            if (!part.isEmpty())
            {
                dn.append(dn.length() == 0 ? "" : ",").append("dc=").append(part);
            }
        }
        return baseDNTemplate.replace(REALM_PLACEHOLDER, dn.toString());
    }
}
