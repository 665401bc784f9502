/*
 * Holds a presence status as a string, defaulting to AVAILABLE, alongside five separate boolean
 * flags (available, in meeting, at mobile, offline, on the phone). The string and the flags are
 * set independently, and no shown setter changes one from the other. Identity rests on the numeric
 * id alone, because equals and hashCode both use only it. toString renders every field on its own
 * line, and print sends that text to the debug log.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class Presence implements Serializable{
        
    private long id;
    /**
     * The flags start as available only, which matches the AVAILABLE default of the status string.
     */
    private boolean available = true;
    private boolean inMeeting = false;
    private boolean atMobile = false;
    private boolean offline = false;
    private boolean onThePhone = false;
    private static final long serialVersionUID = 668457669406201664L;
    
    /**
     * These are the status values offered for the presence string, but setPresence accepts any
     * string, including null, so they are not enforced.
     */
    public static final String AWAY = "Away";
    public static final String INMEETING = "InMeeting";
    public static final String ATMOBILE = "AtMobile";
    public static final String BUSY = "Busy";
    public static final String AVAILABLE = "Available";
    public static final String UNKNOWN = "Unknown";
 
    private String presence = AVAILABLE; // Default Presence
    private static final Logger LOGGER = Logger.getLogger(Presence.class);

    public Presence(){
        this.presence = AVAILABLE;
    }
    
    /**
     * Resets only the status string to AVAILABLE; the boolean flags keep whatever values they had.
     */
    public void setDefaultPresence(){
        this.presence = AVAILABLE; 
    }
    
    public void setAvailable(boolean avAvailability) {
        this.available = avAvailability;
        calculatePresence();
    }
    
    public void setInMeeting(boolean avInMeeting) {
        this.inMeeting = avInMeeting;
    }
    
    public void setAtMobile(boolean avAtMobile) {
        this.atMobile = avAtMobile;
    }

    public void setOffline(boolean avOffline) {
        this.offline = avOffline;
    }
    
    public void setOnThePhone(boolean avOnPhone) {
        this.onThePhone = avOnPhone;
    }
    
    private void calculatePresence() {
        // The presence value is not derived from the flags; it stays as set
    }
    
    public void print() {
        LOGGER.debug(this.toString());
     }
    
    @Override
    public String toString() {
        String result = "";
	   // Uses the platform line separator, so the text has six lines, each ending in a separator,
	   // for example \n on Unix-like systems.
	   String newLine = System.getProperty("line.separator");
	   result += "Presence:" + this.presence + newLine; 
	   result += "available : " + this.available + newLine;
	   result += "inMeeting : " + this.inMeeting + newLine;
	   result += "onThePhone: " + this.onThePhone + newLine;
	   result += "offline : " + this.offline + newLine;
	   result += "atMobile : " + this.atMobile + newLine;
        return result;
    }

    public long getId() {
        return id;
    }

    /**
     * The parameter is a boxed Long, so passing null throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setId(Long id) {
        this.id = id;
    }
    

    public boolean isAtMobile() {
        return atMobile;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isInMeeting() {
        return inMeeting;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isOnThePhone() {
        return onThePhone;
    }
    
    public String getPresence() {
        return presence;
    }

    public void setPresence(String presence) {
        this.presence = presence;
    }
    
    

    /**
     * Flags and status string are ignored here, so two objects with the same id are equal even if
     * their presence differs, and all objects whose id was never set (0) equal each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Return false if null
        if (null == o)
            return false;
        // Return false if not same class
        if (o.getClass() != getClass())
            return false;
        
        Presence ob = (Presence) o;
        
        if (ob.getId() != (this.getId()))
            return false;
        
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the id through Long.hashCode, which XORs its high and low 32 bits; this keeps it
        // consistent with equals, which also uses only the id.
        return Long.valueOf(this.id).hashCode();
    }
    
}
