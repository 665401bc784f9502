/*
 * Immutable holder for four event codes marking the start and stop of two kinds of sync: one named
 * after LDAP and one after the prefix smgr. The codes are fixed at construction, exposed by plain
 * getters, and all four are printed by toString.
 */
package com.jaltatia.cas.usersync;

import com.jaltatia.cas.logger.helper.EventCode;

public class EventCodeWrapper
{

    private final EventCode ldapSyncStartEventCode;

    private final EventCode ldapSyncStopEventCode;

    private final EventCode smgrSyncStartEventCode;

    private final EventCode smgrSyncStopEventCode;

    /**
     * No null checks are made, so each getter returns exactly what was passed here, null included.
     */
    public EventCodeWrapper( EventCode ldapSyncStartEventCode, EventCode ldapSyncStopEventCode, EventCode smgrSyncStartEventCode, EventCode smgrSyncStopEventCode )
    {
        this.ldapSyncStartEventCode = ldapSyncStartEventCode;
        this.ldapSyncStopEventCode = ldapSyncStopEventCode;
        this.smgrSyncStartEventCode = smgrSyncStartEventCode;
        this.smgrSyncStopEventCode = smgrSyncStopEventCode;
    }

    public EventCode getLdapSyncStartEventCode()
    {
        return ldapSyncStartEventCode;
    }

    public EventCode getLdapSyncStopEventCode()
    {
        return ldapSyncStopEventCode;
    }

    public EventCode getSmgrSyncStartEventCode()
    {
        return smgrSyncStartEventCode;
    }

    public EventCode getSmgrSyncStopEventCode()
    {
        return smgrSyncStopEventCode;
    }

    @Override
	public String toString() {
		return "EventCodeWrapper [ldapSyncStartEventCode=" + ldapSyncStartEventCode + ", ldapSyncStopEventCode="
				+ ldapSyncStopEventCode + ", smgrSyncStartEventCode=" + smgrSyncStartEventCode
				+ ", smgrSyncStopEventCode=" + smgrSyncStopEventCode + "]";
	}

}
