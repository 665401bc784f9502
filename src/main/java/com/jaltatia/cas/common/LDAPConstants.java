package com.jaltatia.cas.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Directory search criteria and phone kinds. Directory attributes are named by their mapping
 * labels ("Givenname", "BusinessPhone", ...), which each directory maps to its own attributes.
 */
public final class LDAPConstants {

    /** The labels whose values are phone numbers. */
    private static final List<String> PHONE_LABELS = Arrays.asList("BusinessPhone", "BusinessPhone-1", "MobilePhone",
            "MobilePhone-1", "HomePhone", "HomePhone-1", "Fax", "Pager");

    /** Contact search criterion name to the directory attribute labels it is searched in. */
    public static final Map<String, List<String>> CRITERIA_MAPPER;

    /** The criterion names an enhanced contact search accepts. */
    public static final List<String> ENHANCED_SEARCH_CRITERIA_LIST = Collections
            .unmodifiableList(Arrays.asList("Name", "Location", "Department"));

    /**
     * The labels of the user attributes the Spaces user lists read, with the directory attribute
     * each one usually maps to.
     */
    public static final Map<String, String> LDAP_USERS_RETURN_ATTRIBUTES_ZANG_MAP;

    /** Phone label to the type of the contact phone. */
    public static final Map<String, String> phoneTypeMap;

    /** Phone label of a directory user to the directory attribute the number comes from. */
    public static final Map<String, String> typeToSubTypeMapForLDAP;

    /** Phone label of a System Manager user to the staging column the number comes from. */
    public static final Map<String, String> typeToSubTypeMapForSMGR;

    /** The contact phone types, in the order contact phones are listed. */
    public static final List<String> PHONE_TYPE_LIST = Collections
            .unmodifiableList(Arrays.asList("work", "mobile", "home", "fax", "pager"));

    static {
        Map<String, List<String>> criteria = new HashMap<>();
        criteria.put("FirstName", Collections.singletonList("Givenname"));
        criteria.put("LastName", Collections.singletonList("Surname"));
        criteria.put("Displayname", Collections.singletonList("Displayname"));
        criteria.put("EmailAddress", Collections.singletonList("EmailAddress"));
        criteria.put("IMHandle", Collections.singletonList("IMHandle"));
        criteria.put("PhoneNumber", PHONE_LABELS);
        criteria.put("City", Collections.singletonList("City"));
        criteria.put("Department", Collections.singletonList("Department"));
        criteria.put("Location", Collections.singletonList("Location"));
        criteria.put("LoginID", Collections.singletonList("LogonAttribute"));
        criteria.put("Name", Arrays.asList("Givenname", "Surname", "Displayname"));
        List<String> all = new ArrayList<>(Arrays.asList("Givenname", "Surname", "Displayname",
                "EmailAddress", "IMHandle", "City", "Department"));
        all.addAll(PHONE_LABELS);
        criteria.put("ALL", Collections.unmodifiableList(all));
        CRITERIA_MAPPER = Collections.unmodifiableMap(criteria);

        Map<String, String> zang = new LinkedHashMap<>();
        zang.put("EmailAddress", "mail");
        zang.put("Displayname", "displayName");
        zang.put("NativeGivenname", "givenName");
        zang.put("NativeSurname", "sn");
        zang.put("BusinessPhone", "telephoneNumber");
        zang.put("MobilePhone", "mobile");
        LDAP_USERS_RETURN_ATTRIBUTES_ZANG_MAP = Collections.unmodifiableMap(zang);

        Map<String, String> types = new HashMap<>();
        types.put("BusinessPhone", "work");
        types.put("BusinessPhone-1", "work");
        types.put("MobilePhone", "mobile");
        types.put("MobilePhone-1", "mobile");
        types.put("HomePhone", "home");
        types.put("HomePhone-1", "home");
        types.put("Fax", "fax");
        types.put("Pager", "pager");
        phoneTypeMap = Collections.unmodifiableMap(types);

        Map<String, String> ldap = new HashMap<>();
        ldap.put("BusinessPhone", "telephoneNumber");
        ldap.put("MobilePhone", "mobile");
        ldap.put("HomePhone", "homePhone");
        ldap.put("Fax", "facsimileTelephoneNumber");
        ldap.put("Pager", "pager");
        typeToSubTypeMapForLDAP = Collections.unmodifiableMap(ldap);

        Map<String, String> smgr = new HashMap<>();
        smgr.put("BusinessPhone", "businessphone");
        smgr.put("BusinessPhone-1", "otherbusinessphone");
        smgr.put("MobilePhone", "mobilephone");
        smgr.put("MobilePhone-1", "othermobilephone");
        smgr.put("HomePhone", "homephone");
        smgr.put("HomePhone-1", "otherhomephone");
        smgr.put("Fax", "fax");
        smgr.put("Pager", "pager");
        typeToSubTypeMapForSMGR = Collections.unmodifiableMap(smgr);
    }

    private LDAPConstants() {
    }
}
