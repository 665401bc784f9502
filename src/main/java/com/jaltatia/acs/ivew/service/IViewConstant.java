package com.jaltatia.acs.ivew.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constants of the iView 9.0 integration.
 */
public final class IViewConstant {

    /**
     * When a user has no virtual room, the number of the user's propositional virtual room is
     * used instead. Set with the system property com.jaltatia.acs.iview.processPropositionNumber.
     */
    public static final boolean PROCESS_PROPOSITION_NUMBER =
            Boolean.getBoolean("com.jaltatia.acs.iview.processPropositionNumber");

    /**
     * The contact search criteria names an iView user search accepts.
     */
    private static final List<String> USER_SEARCH_FIELDS = Collections.unmodifiableList(Arrays.asList("ALL",
            "Name", "FirstName", "LastName", "Displayname", "EmailAddress", "PhoneNumber", "LoginID"));

    /**
     * The contact search criteria names an iView terminal search accepts.
     */
    private static final List<String> TERMINAL_SEARCH_FIELDS = Collections.singletonList("Terminal");

    /**
     * Contact search criteria name to the iView user (or terminal) fields it is searched in.
     */
    public static final Map<String, List<String>> CRITERIA_MAPPER;

    static {
        Map<String, List<String>> mapper = new HashMap<>();
        mapper.put("ALL", Arrays.asList("LoginID", "TelephoneOffice", "FirstName", "LastName", "Email"));
        mapper.put("FirstName", Collections.singletonList("FirstName"));
        mapper.put("LastName", Collections.singletonList("LastName"));
        mapper.put("Displayname", Collections.singletonList("Displayname"));
        mapper.put("EmailAddress", Collections.singletonList("Email"));
        mapper.put("PhoneNumber", Arrays.asList("TelephoneOffice", "TelephoneMobile"));
        mapper.put("LoginID", Collections.singletonList("LoginID"));
        mapper.put("Terminal", Collections.singletonList("TerminalId"));
        CRITERIA_MAPPER = Collections.unmodifiableMap(mapper);
    }

    private IViewConstant() {
    }

    public static List<String> getUsersearchfields() {
        return USER_SEARCH_FIELDS;
    }

    public static List<String> getTerminalsearchfields() {
        return TERMINAL_SEARCH_FIELDS;
    }
}
