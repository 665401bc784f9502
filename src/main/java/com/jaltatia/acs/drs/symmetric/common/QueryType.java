/*
 * Enumerates the kinds of change query, with one constant for each update or delete case.
 */
package com.jaltatia.acs.drs.symmetric.common;

public enum QueryType {
    USER_UPDATE, CONTACT_UPDATE, PRIVATE_CONTACT_UPDATE_USER, CONTACT_DELETE, CONTACT_LIST_MEMBER_DELETE, 
    ADDRESS_UDPATE, USER_COMMUNITY_UPDATE, PRIVATE_CONTACT_UPDATE, USER_SETTINGS_UPDATE, SIP_ENTITY_UPDATE
}
