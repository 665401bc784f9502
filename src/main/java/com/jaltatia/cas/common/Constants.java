package com.jaltatia.cas.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constants shared by the CAS parts.
 */
public final class Constants {

    public static final String NEWLINE = System.lineSeparator();

    /** The truststore of this JVM, whose certificates the LDAP connections trust. */
    public static final String TRUSTSTORE_PATH = System.getProperty("javax.net.ssl.trustStore",
            System.getProperty("java.home") + "/lib/security/cacerts");

    /** The operating system's CA certificates, one PEM file. */
    public static final String SYSTEM_TRUSTSTORE_FILE = "/etc/ssl/certs/ca-certificates.crt";

    /** True on an ACS (AADS) installation, which keeps the detailed performance logs. */
    public static final boolean IS_LOG_MAINTAIN_FOR_ACS = "yes".equalsIgnoreCase(
            System.getProperty("com.jaltatia.aads.install"));

    /** The columns of the SMGR staging table (aads_staging_data) that hold e-mail addresses. */
    public static final List<String> EMAIL_LIST = Collections.singletonList("handle");

    /** The columns of the SMGR staging table that hold IM handles. */
    public static final List<String> IM_LIST = Collections.singletonList("handle");

    /** The columns of the SMGR staging table that hold phone numbers. */
    public static final List<String> PHONE_LIST = Collections.unmodifiableList(Arrays.asList(
            "businessphone", "homephone", "mobilephone", "otherbusinessphone", "otherhomephone",
            "othermobilephone", "fax", "pager", "otherpager"));

    /** Search attribute name to the SMGR staging table columns it is looked up in. */
    public static final Map<String, List<String>> COLUMN_MAPPER;

    static {
        Map<String, List<String>> mapper = new HashMap<>();
        mapper.put("SMGRLoginname", Collections.singletonList("loginname"));
        mapper.put("Givenname", Arrays.asList("givenname", "givennameascii"));
        mapper.put("Surname", Arrays.asList("surname", "surnameascii"));
        mapper.put("Displayname", Collections.singletonList("displayname"));
        mapper.put("EmailAddress", EMAIL_LIST);
        mapper.put("EmailAddressGroup", EMAIL_LIST);
        mapper.put("IMHandle", IM_LIST);
        mapper.put("IMAddressGroup", IM_LIST);
        mapper.put("HANDLE", Collections.singletonList("handle"));
        mapper.put("PhoneNumber", PHONE_LIST);
        mapper.put("PhoneNumberGroup", PHONE_LIST);
        mapper.put("BusinessPhone", Collections.singletonList("businessphone"));
        mapper.put("MobilePhone", Collections.singletonList("mobilephone"));
        mapper.put("HomePhone", Collections.singletonList("homephone"));
        mapper.put("Fax", Collections.singletonList("fax"));
        mapper.put("Pager", Collections.singletonList("pager"));
        mapper.put("Department", Collections.singletonList("department"));
        mapper.put("Organization", Collections.singletonList("organization"));
        mapper.put("City", Collections.singletonList("localityname"));
        COLUMN_MAPPER = Collections.unmodifiableMap(mapper);
    }

    private Constants() {
    }
}
