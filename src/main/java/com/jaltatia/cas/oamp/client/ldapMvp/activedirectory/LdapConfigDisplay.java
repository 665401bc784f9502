package com.jaltatia.cas.oamp.client.ldapMvp.activedirectory;

/**
 * Values shared by the directory synchronization pages.
 */
public interface LdapConfigDisplay {

    /**
     * Units of a synchronization interval, in the order of the unit list boxes.
     */
    enum SyncUnit {
        HOURS, DAYS, WEEKS
    }
}
