/*
 * Collects authentication statistics and hands them out as label/value pairs through the Pegs
 * interface. The peg methods bump lock-free LongAdder counters, pegLdapActiveConnections stores
 * the latest LDAP connection figure, and outside code sets three Integer figures and may swap in
 * the three Tomcat StandardManager instances whose session statistics are read. getPegs takes a
 * fresh snapshot on every call, and toString renders the same state as text.
 * Constants.IS_LOG_MAINTAIN_FOR_ACS picks between the short list (seven counters) and the long
 * list (41 entries: counters, LDAP figure, per-manager session statistics and user count).
 */
package com.jaltatia.cas.audit.peg;

import com.jaltatia.cas.common.Constants;
import com.jaltatia.cas.common.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.LongAdder;

import org.apache.catalina.session.StandardManager;

/** This is concrete implementation of authentication related peg calculation
 * implementation
 *
 */
public class AuthenticationPegs implements Pegs {

    /**
     * Used only as the initial capacity of the returned list, so it never limits how many entries
     * are added. It is static and getPegs sets it to 41 when the flag is on, so from then on every
     * instance also sizes its short list at 41.
     */
    private static int NUM_PEGS = 7;
    /**
     * Integer.getInteger reads the JVM system property of that name and parses it as a decimal
     * int. If the property is absent or not a valid number, the value is 150. It is read once,
     * when the class loads, so a later change to the property has no effect here.
     */
    private static final int LDAP_POOL_MAXSIZE = Integer
                            .getInteger("com.sun.jndi.ldap.connect.pool.maxsize", 150);
    /**
     * LongAdder lets many request threads increment without locking. longValue sums its internal
     * cells, so a read taken during concurrent increments is a close snapshot, not an exact point
     * in time. No shown code resets these counters, so they grow for the life of the instance.
     */
    private final LongAdder authenticationConFailures = new LongAdder();
    private final LongAdder authenticationSuccess = new LongAdder();
    private final LongAdder authenticationActiveSession = new LongAdder();
    private final LongAdder authenticationFailure = new LongAdder();
    private final LongAdder psAuthenticationSuccess = new LongAdder();
    private final LongAdder psAuthenticationFailure = new LongAdder();
    private final LongAdder multiSiteAuthenticationSuccess = new LongAdder();
    private final LongAdder multiSiteAuthenticationFailure = new LongAdder();

    /**
     * Holds only the value passed to the latest pegLdapActiveConnections call. Unlike the counters
     * it is replaced, not accumulated.
     */
    private int activeConnections = 0;

    /**
     * The three managers start as new, unattached instances. Until a setter replaces them, getPegs
     * and toString read their statistics from these defaults.
     */
    private StandardManager standMgrForACS = new StandardManager();
    private StandardManager standMgrForNotification = new StandardManager();
    private StandardManager standMgrForAdmin = new StandardManager();
    
    
    
    public StandardManager getStandMgrForACS() {
		return standMgrForACS;
	}

	/**
	 * Passing null here makes getPegs and toString throw NullPointerException whenever the flag is
	 * on, since both call methods on the manager with no null check.
	 */
	public void setStandMgrForACS(StandardManager standMgrForACS) {
		this.standMgrForACS = standMgrForACS;
	}

	public StandardManager getStandMgrForNotification() {
		return standMgrForNotification;
	}

	public void setStandMgrForNotification(StandardManager standMgrForNotification) {
		this.standMgrForNotification = standMgrForNotification;
	}

	public StandardManager getStandMgrForAdmin() {
		return standMgrForAdmin;
	}

	public void setStandMgrForAdmin(StandardManager standMgrForAdmin) {
		this.standMgrForAdmin = standMgrForAdmin;
	}

	/**
	 * Set from outside and reported exactly as stored, not derived from the ACS manager. If set to
	 * null, the pair carries null and toString prints "null".
	 */
	private Integer acsInvalidSessionsToBeRemoved = new Integer(0);
    
    private Integer notificationInvalidSessionsToBeRemoved = new Integer(0);
    
    /**
     * Reported only in the long list, as the last entry, exactly as set through setUserCount.
     */
    private Integer userCount = new Integer(0);
    
    /**
     * These strings are the keys that consumers of getPegs see, so renaming one changes the
     * reported output name. Eight are shared labels, ACS and notification have eleven each, admin
     * has ten, and one is for the user count, which adds up to the 41 of the long list.
     */
    private static final String LABEL_AUTH_CON_FAIL = "AUTHENTICATION_FAILURES_DUE_TO_CONNECTIVITY";
    private static final String LABEL_AUTH_SUCCESS = "AUTHENTICATION_SUCCESS";
    private static final String LABEL_ACS_ACTIVE_SESSIONS = "ACS_ACTIVE_SESSIONS";
    private static final String LABEL_ACS_EXPIRED_SESSIONS = "ACS_EXPIRED_SESSIONS";
    private static final String LABEL_ACS_MAX_ACTIVE = "ACS_MAX_ACTIVE";
    private static final String LABEL_ACS_MAX_ACTIVE_SESSIONS = "ACS_MAX_ACTIVE_SESSIONS";
    private static final String LABEL_ACS_REJECTED_SESSIONS = "ACS_REJECTED_SESSIONS";
    private static final String LABEL_ACS_SESSION_AVERAGE_ALIVE_TIME = "ACS_SESSION_AVERAGE_ALIVE_TIME";
    private static final String LABEL_ACS_SESSION_COUNTER = "ACS_SESSION_COUNTER";
    private static final String LABEL_ACS_SESSION_CREATE_RATE = "ACS_SESSION_CREATE_RATE";
    private static final String LABEL_ACS_INVALID_SESSIONS_TO_BE_REMOVED = "ACS_INVALID_SESSIONS_TO_BE_REMOVED";
    private static final String LABEL_ACS_SESSION_EXPIRE_RATE = "ACS_SESSION_EXPIRE_RATE";
    private static final String LABEL_ACS_SESSION_MAX_ALIVE_TIME = "ACS_SESSION_MAX_ALIVE_TIME";
    
    
    private static final String LABEL_NOTIFICATION_ACTIVE_SESSIONS = "NOTIFICATION_ACTIVE_SESSIONS";
    private static final String LABEL_NOTIFICATION_EXPIRED_SESSIONS = "NOTIFICATION_EXPIRED_SESSIONS";
    private static final String LABEL_NOTIFICATION_MAX_ACTIVE = "NOTIFICATION_MAX_ACTIVE";
    private static final String LABEL_NOTIFICATION_MAX_ACTIVE_SESSIONS = "NOTIFICATION_MAX_ACTIVE_SESSIONS";
    private static final String LABEL_NOTIFICATION_REJECTED_SESSIONS = "NOTIFICATION_REJECTED_SESSIONS";
    private static final String LABEL_NOTIFICATION_SESSION_AVERAGE_ALIVE_TIME = "NOTIFICATION_SESSION_AVERAGE_ALIVE_TIME";
    private static final String LABEL_NOTIFICATION_SESSION_COUNTER = "NOTIFICATION_SESSION_COUNTER";
    private static final String LABEL_NOTIFICATION_SESSION_CREATE_RATE = "NOTIFICATION_SESSION_CREATE_RATE";
    private static final String LABEL_NOTIFICATION_INVALID_SESSIONS_TO_BE_REMOVED = "NOTIFICATION_INVALID_SESSIONS_TO_BE_REMOVED";
    private static final String LABEL_NOTIFICATION_SESSION_EXPIRE_RATE = "NOTIFICATION_SESSION_EXPIRE_RATE";
    private static final String LABEL_NOTIFICATION_SESSION_MAX_ALIVE_TIME = "NOTIFICATION_SESSION_MAX_ALIVE_TIME";

    
    /**
     * The admin group has no invalid-sessions label, which is why it has one entry fewer than the
     * ACS and notification groups.
     */
    private static final String LABEL_ADMIN_ACTIVE_SESSIONS = "ADMIN_ACTIVE_SESSIONS";
    private static final String LABEL_ADMIN_EXPIRED_SESSIONS = "ADMIN_EXPIRED_SESSIONS";
    private static final String LABEL_ADMIN_MAX_ACTIVE = "ADMIN_MAX_ACTIVE";
    private static final String LABEL_ADMIN_MAX_ACTIVE_SESSIONS = "ADMIN_MAX_ACTIVE_SESSIONS";
    private static final String LABEL_ADMIN_REJECTED_SESSIONS = "ADMIN_REJECTED_SESSIONS";
    private static final String LABEL_ADMIN_SESSION_AVERAGE_ALIVE_TIME = "ADMIN_SESSION_AVERAGE_ALIVE_TIME";
    private static final String LABEL_ADMIN_SESSION_COUNTER = "ADMIN_SESSION_COUNTER";
    private static final String LABEL_ADMIN_SESSION_CREATE_RATE = "ADMIN_SESSION_CREATE_RATE";
    private static final String LABEL_ADMIN_SESSION_EXPIRE_RATE = "ADMIN_SESSION_EXPIRE_RATE";
    private static final String LABEL_ADMIN_SESSION_MAX_ALIVE_TIME = "ADMIN_SESSION_MAX_ALIVE_TIME";

    
    private static final String LABEL_USER_COUNT = "USER_COUNT";
    
    /**
     * Paired with the authenticationFailure counter. The label text differs from the field name,
     * so searches on output should use this string.
     */
    private static final String LABEL_AUTH_FAILURE = "BAD_USERNAME_OR_PASSWORD_FAILURE";
    private static final String LABEL_PS_AUTH_SUCCESS = "PS_AUTH_SUCCESS";
    private static final String LABEL_MULTI_SITE_AUTH_SUCCESS = "MULTI_SITE_AUTH_SUCCESS";
    private static final String LABEL_PS_AUTH_FAILURE = "PS_AUTH_FAILURE";
    private static final String LABEL_MULTI_SITE_AUTH_FAILURE = "MULTI_SITE_AUTH_FAILURE";
    /**
     * Paired in getPegs with LDAP_POOL_MAXSIZE minus activeConnections, not with activeConnections
     * alone.
     */
    private static final String LABEL_NO_OF_LDAP_ACTIVE_CONNECTIONS = "NO_OF_LDAP_ACTIVE_CONNECTIONS";


    /**
     * Method to count the number of authentication failures 
     * due to connectivity
     */
    public void pegAuthenticationConFailure() {

        authenticationConFailures.increment();
    }

    /**
     * Method to count the number of authentication successes
     */
    public void pegAuthenticationSuccess() {

        authenticationSuccess.increment();
    }
    
    /**
     * Method to count the number of authentication active session successes
     */
    public void pegAuthenticationActiveSessionSuccess() {

        authenticationActiveSession.increment();
    }   

    /**
     * Method to count the number of authentication failures
     */
    public void pegAuthenticationFailure() {

        authenticationFailure.increment();
    }
    
    /**
     * Method to count the number of PS authentication successes
     */
    public void pegPSAuthenticationSuccess() {

    	psAuthenticationSuccess.increment();
    }
    
    /**
     * Method to count the number of PS authentication failures
     */
    public void pegPSAuthenticationFailure() {

    	psAuthenticationFailure.increment();
    }
    
    /**
     * Method to count the number of multi-site authentication successes
     */
    public void pegMultiSiteAuthenticationSuccess() {

    	multiSiteAuthenticationSuccess.increment();
    }
    
    /**
     * Method to count the number of multi-site authentication failures
     */
    public void pegMultiSiteAuthenticationFailure() {

    	multiSiteAuthenticationFailure.increment();
    }
    
    /**
     * Overwrites the stored figure rather than adding to it. Two calls with 10 and then 30 leave
     * 30.
     */
    public void pegLdapActiveConnections(int activeConn) {

        this.activeConnections = activeConn;
    }
    
    

    public Integer getAcsInvalidSessionsToBeRemoved() {
		return acsInvalidSessionsToBeRemoved;
	}

	public void setAcsInvalidSessionsToBeRemoved(Integer acsInvalidSessionsToBeRemoved) {
		this.acsInvalidSessionsToBeRemoved = acsInvalidSessionsToBeRemoved;
	}

	public Integer getNotificationInvalidSessionsToBeRemoved() {
		return notificationInvalidSessionsToBeRemoved;
	}

	public void setNotificationInvalidSessionsToBeRemoved(Integer notificationInvalidSessionsToBeRemoved) {
		this.notificationInvalidSessionsToBeRemoved = notificationInvalidSessionsToBeRemoved;
	}

	public Integer getUserCount() {
		return userCount;
	}

	public void setUserCount(Integer userCount) {
		this.userCount = userCount;
	}

	
    

	/**
	 * Builds a new list on every call, so callers may keep or change the result without affecting
	 * later snapshots. Entry order is fixed by the add calls below. Both branches assign the list,
	 * so the result is never null.
	 */
	@Override
    public List<Pair<String, Object>> getPegs() {
		List<Pair<String, Object>> pegs = null;
		// The flag is checked on every call, so a change to it alters the shape of the next
		// snapshot.
		if (Constants.IS_LOG_MAINTAIN_FOR_ACS) {
			// This assignment to the static capacity lasts beyond this call and applies to every
			// instance.
			NUM_PEGS = 41;
			pegs = new ArrayList<>(NUM_PEGS);
			// The first seven entries are the same in both branches and in the same order, so the
			// long list begins with the short one.
			pegs.add(new Pair<String, Object>(LABEL_AUTH_CON_FAIL, authenticationConFailures.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_AUTH_SUCCESS, authenticationSuccess.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_AUTH_FAILURE, authenticationFailure.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_PS_AUTH_SUCCESS, psAuthenticationSuccess.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_PS_AUTH_FAILURE, psAuthenticationFailure.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_MULTI_SITE_AUTH_SUCCESS, multiSiteAuthenticationSuccess.longValue()));
			pegs.add(new Pair<String, Object>(LABEL_MULTI_SITE_AUTH_FAILURE, multiSiteAuthenticationFailure.longValue()));
			// With the default pool size of 150 and a stored activeConnections of 30, this entry
			// reports 150 - 30 = 120. Before any peg call, activeConnections is 0 and the entry
			// equals the pool size.
			pegs.add(new Pair<String, Object>(LABEL_NO_OF_LDAP_ACTIVE_CONNECTIONS, (LDAP_POOL_MAXSIZE - activeConnections)));
			
			// Each statistic is a separate call on the current manager, read through the getter,
			// so a manager swapped in by a setter is the one used. The values are not taken as one
			// atomic snapshot.
			pegs.add(new Pair<String, Object>(LABEL_ACS_ACTIVE_SESSIONS, getStandMgrForACS().getActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_EXPIRED_SESSIONS, getStandMgrForACS().getExpiredSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_MAX_ACTIVE, getStandMgrForACS().getMaxActive()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_MAX_ACTIVE_SESSIONS, getStandMgrForACS().getMaxActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_REJECTED_SESSIONS, getStandMgrForACS().getRejectedSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_SESSION_AVERAGE_ALIVE_TIME, getStandMgrForACS().getSessionAverageAliveTime()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_SESSION_COUNTER, getStandMgrForACS().getSessionCounter()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_SESSION_CREATE_RATE, getStandMgrForACS().getSessionCreateRate()));
			// This entry comes from the field set through setAcsInvalidSessionsToBeRemoved, not
			// from the manager, and may be null.
			pegs.add(new Pair<String, Object>(LABEL_ACS_INVALID_SESSIONS_TO_BE_REMOVED, getAcsInvalidSessionsToBeRemoved()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_SESSION_EXPIRE_RATE, getStandMgrForACS().getSessionExpireRate()));
			pegs.add(new Pair<String, Object>(LABEL_ACS_SESSION_MAX_ALIVE_TIME, getStandMgrForACS().getSessionMaxAliveTime()));
			
			// The notification block repeats the ACS block's eleven entries in the same order,
			// with its own field supplying the invalid-sessions value.
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_ACTIVE_SESSIONS, getStandMgrForNotification().getActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_EXPIRED_SESSIONS, getStandMgrForNotification().getExpiredSessions()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_MAX_ACTIVE, getStandMgrForNotification().getMaxActive()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_MAX_ACTIVE_SESSIONS, getStandMgrForNotification().getMaxActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_REJECTED_SESSIONS, getStandMgrForNotification().getRejectedSessions()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_SESSION_AVERAGE_ALIVE_TIME, getStandMgrForNotification().getSessionAverageAliveTime()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_SESSION_COUNTER, getStandMgrForNotification().getSessionCounter()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_SESSION_CREATE_RATE, getStandMgrForNotification().getSessionCreateRate()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_INVALID_SESSIONS_TO_BE_REMOVED, getNotificationInvalidSessionsToBeRemoved()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_SESSION_EXPIRE_RATE, getStandMgrForNotification().getSessionExpireRate()));
			pegs.add(new Pair<String, Object>(LABEL_NOTIFICATION_SESSION_MAX_ALIVE_TIME, getStandMgrForNotification().getSessionMaxAliveTime()));
			
			// The admin block has ten entries: the same sequence as ACS but without an
			// invalid-sessions entry.
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_ACTIVE_SESSIONS, getStandMgrForAdmin().getActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_EXPIRED_SESSIONS, getStandMgrForAdmin().getExpiredSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_MAX_ACTIVE, getStandMgrForAdmin().getMaxActive()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_MAX_ACTIVE_SESSIONS, getStandMgrForAdmin().getMaxActiveSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_REJECTED_SESSIONS, getStandMgrForAdmin().getRejectedSessions()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_SESSION_AVERAGE_ALIVE_TIME, getStandMgrForAdmin().getSessionAverageAliveTime()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_SESSION_COUNTER, getStandMgrForAdmin().getSessionCounter()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_SESSION_CREATE_RATE, getStandMgrForAdmin().getSessionCreateRate()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_SESSION_EXPIRE_RATE, getStandMgrForAdmin().getSessionExpireRate()));
			pegs.add(new Pair<String, Object>(LABEL_ADMIN_SESSION_MAX_ALIVE_TIME, getStandMgrForAdmin().getSessionMaxAliveTime()));
			
			// Last entry: 8 shared entries, plus 11 ACS, 11 notification and 10 admin entries,
			// plus this one, makes 41.
			pegs.add(new Pair<String, Object>(LABEL_USER_COUNT, getUserCount()));
		} else {
			// Short list: only the seven counters, with no LDAP figure, session statistics or user
			// count. Its capacity is 7, or 41 if the flag was on during an earlier call.
			pegs = new ArrayList<>(NUM_PEGS);
	        pegs.add(new Pair<String, Object>(LABEL_AUTH_CON_FAIL, authenticationConFailures.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_AUTH_SUCCESS, authenticationSuccess.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_AUTH_FAILURE, authenticationFailure.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_PS_AUTH_SUCCESS, psAuthenticationSuccess.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_PS_AUTH_FAILURE, psAuthenticationFailure.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_MULTI_SITE_AUTH_SUCCESS, multiSiteAuthenticationSuccess.longValue()));
	        pegs.add(new Pair<String, Object>(LABEL_MULTI_SITE_AUTH_FAILURE, multiSiteAuthenticationFailure.longValue()));
		}     
        return pegs;
    }

    @Override
    public String toString() {
	    	// When the flag is not set, this returns only the eight counters. When it is set, it
	    	// also prints activeConnections as stored, not the pool-minus value used in getPegs,
	    	// plus every manager statistic.
	    	if (!Constants.IS_LOG_MAINTAIN_FOR_ACS) {
	    		return "AuthenticationPegs [authenticationConFailures=" + authenticationConFailures 
	                    + ", authenticationSuccess=" + authenticationSuccess
	                    + ", authenticationActiveSession=" + authenticationActiveSession
	                    + ", authenticationFailure=" + authenticationFailure
	                    + ", psAuthenticationSuccess=" + psAuthenticationSuccess
	                    + ", psAuthenticationFailure=" + psAuthenticationFailure
	                    + ", multiSiteAuthenticationSuccess=" + multiSiteAuthenticationSuccess
	                    + ", multiSiteAuthenticationFailure=" + multiSiteAuthenticationFailure
	                    + "]";
	    	  } else {
	    		  // LongAdder values print as their current sums. The keys ending in CreateDate
	    		  // hold getSessionCreateRate values, and the invalid-sessions and user-count keys
	    		  // print the stored Integer fields.
	    		  return "AuthenticationPegs [authenticationConFailures=" + authenticationConFailures
	                        + ", authenticationSuccess=" + authenticationSuccess
	                        + ", authenticationActiveSession=" + authenticationActiveSession
	                        + ", authenticationFailure=" + authenticationFailure
	                        + ", psAuthenticationSuccess=" + psAuthenticationSuccess
	                        + ", psAuthenticationFailure=" + psAuthenticationFailure
	                        + ", multiSiteAuthenticationSuccess=" + multiSiteAuthenticationSuccess
	                        + ", multiSiteAuthenticationFailure=" + multiSiteAuthenticationFailure
	                        + ", activeConnections=" + activeConnections
	                        + ", acsActiveSessions=" + getStandMgrForACS().getActiveSessions()
	                        + ", acsExpiredSessions=" + getStandMgrForACS().getExpiredSessions()
	                        + ", acsMaxActive=" + getStandMgrForACS().getMaxActive()
	                        + ", acsMaxActiveSessions=" + getStandMgrForACS().getMaxActiveSessions()
	                        + ", acsRejectedSessions=" + getStandMgrForACS().getRejectedSessions()
	                        + ", acsSessionAverageAliveTime=" + getStandMgrForACS().getSessionAverageAliveTime()
	                        + ", acsSessionCounter=" + getStandMgrForACS().getSessionCounter()
	                        + ", acsSessionCreateDate=" + getStandMgrForACS().getSessionCreateRate()
	                        + ", acsInvalidSessionsToBeRemoved=" + acsInvalidSessionsToBeRemoved
	                        + ", acsSessionExpireRate=" + getStandMgrForACS().getSessionExpireRate()
	                        + ", acsSessionMaxAliveTime=" + getStandMgrForACS().getSessionMaxAliveTime()
	                        + ", notificationActiveSessions=" + getStandMgrForNotification().getActiveSessions()
	                        + ", notificationExpiredSessions=" + getStandMgrForNotification().getExpiredSessions()
	                        + ", notificationMaxActive=" + getStandMgrForNotification().getMaxActive()
	                        + ", notificationMaxActiveSessions=" + getStandMgrForNotification().getMaxActiveSessions()
	                        + ", notificationRejectedSessions=" + getStandMgrForNotification().getRejectedSessions()
	                        + ", notificationSessionAverageAliveTime=" + getStandMgrForNotification().getSessionAverageAliveTime()
	                        + ", notificationSessionCounter=" + getStandMgrForNotification().getSessionCounter()
	                        + ", notificationSessionCreateDate=" + getStandMgrForNotification().getSessionCreateRate()
	                        + ", notificationInvalidSessionsToBeRemoved=" + notificationInvalidSessionsToBeRemoved
	                        + ", notificationSessionExpireRate=" + getStandMgrForNotification().getSessionExpireRate()
	                        + ", notificationSessionMaxAliveTime=" + getStandMgrForNotification().getSessionMaxAliveTime()
	                        + ", adminActiveSessions=" + getStandMgrForAdmin().getActiveSessions()
	                        + ", adminExpiredSessions=" + getStandMgrForAdmin().getExpiredSessions()
	                        + ", adminMaxActive=" + getStandMgrForAdmin().getMaxActive()
	                        + ", adminMaxActiveSessions=" + getStandMgrForAdmin().getMaxActiveSessions()
	                        + ", adminRejectedSessions=" + getStandMgrForAdmin().getRejectedSessions()
	                        + ", adminSessionAverageAliveTime=" + getStandMgrForAdmin().getSessionAverageAliveTime()
	                        + ", adminSessionCounter=" + getStandMgrForAdmin().getSessionCounter()
	                        + ", adminSessionCreateDate=" + getStandMgrForAdmin().getSessionCreateRate()
	                        + ", adminSessionExpireRate=" + getStandMgrForAdmin().getSessionExpireRate()
	                        + ", adminSessionMaxAliveTime=" + getStandMgrForAdmin().getSessionMaxAliveTime()
	                        + ", userCount=" + userCount
	                        + "]";
	    	  }

    }

}
