package com.jaltatia.acs.common;

/**
 * A common interface for different implementations of orchestrators. The orchestrator is an object
 * which "do orchestra" on all processes/threads in a given application.
 * 
 * Permits are used to grab a "mandate" for the object that will do the work.
 * 
 */
public interface Orchestrator<S>
{
    /**
     * Try to grab the permit for the given user. If the permit is not taken, mark it as taken, and
     * return true. If the permit is grabbed by another user, return false.
     * 
     * @param taskName - the task that wants to grab the permit
     * @return True if the permit is granted, False in case of conditions being not met
     */
    boolean grabPermit(S taskName);

    /**
     * Put the permit back to the pool
     * 
     * @param taskName - the task that wants to put the permit back to the pool
     */
    void releasePermit(S taskName);
}
