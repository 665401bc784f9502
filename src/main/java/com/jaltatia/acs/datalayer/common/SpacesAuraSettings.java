/*
 * Serializable value of four SIP settings: a controller list, an enabled flag stored as an int, a
 * domain and a user name. Values come only from the four-argument constructor, since there are no
 * setters. Getters write the values to JSON under upper-case names. equals and hashCode both use
 * all four fields, so two settings with the same values act as the same map key or set member.
 */
package com.jaltatia.acs.datalayer.common;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SpacesAuraSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private String sipControllerList;
    private int sipEnabled;
    private String sipDomain;
    private String sipUserName;
    
    /**
     * Leaves the strings null and the flag 0.
     */
    public SpacesAuraSettings(){
        
    }
    public SpacesAuraSettings(String sipControllerList, int sipEnabled, String sipDomain, String sipUserName){
        this.sipControllerList = sipControllerList;
        this.sipEnabled = sipEnabled;
        this.sipDomain = sipDomain;
        this.sipUserName =  sipUserName;
    }

    /**
     * Output names differ from the field names, for example sipControllerList is written as
     * SIP_CONTROLLER_LIST.
     */
    @JsonProperty("SIP_CONTROLLER_LIST")
    public String getSipControllerList() {
        return sipControllerList;
    }

    @JsonProperty("SIPENABLED")
    public int getSipEnabled() {
        return sipEnabled;
    }


    @JsonProperty("SIPDOMAIN")
    public String getSipDomain() {
        return sipDomain;
    }


    @JsonProperty("SIPUSERNAME")
    public String getSipUserName() {
        return sipUserName;
    }

    @Override
    public String toString() {
        return "SpacesAuraSettings [sipControllerList=" + sipControllerList + ", sipEnabled=" + sipEnabled + ", sipDomain=" + sipDomain + ", sipUserName=" + sipUserName + "]";
    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0 and each step first multiplies by 31, so all strings null with
        // sipEnabled 1 gives 923552.
        result = prime * result + ((sipControllerList == null) ? 0 : sipControllerList.hashCode());
        result = prime * result + ((sipDomain == null) ? 0 : sipDomain.hashCode());
        result = prime * result + sipEnabled;
        result = prime * result + ((sipUserName == null) ? 0 : sipUserName.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means a subclass instance never equals a SpacesAuraSettings.
        if (getClass() != obj.getClass())
            return false;
        SpacesAuraSettings other = (SpacesAuraSettings) obj;
        if (sipControllerList == null) {
            if (other.sipControllerList != null)
                return false;
        } else if (!sipControllerList.equals(other.sipControllerList))
            return false;
        if (sipDomain == null) {
            if (other.sipDomain != null)
                return false;
        } else if (!sipDomain.equals(other.sipDomain))
            return false;
        if (sipEnabled != other.sipEnabled)
            return false;
        if (sipUserName == null) {
            if (other.sipUserName != null)
                return false;
        } else if (!sipUserName.equals(other.sipUserName))
            return false;
        return true;
    }
    
}
