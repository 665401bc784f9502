/*
 * Immutable pair of primary and secondary session manager strings, set once in the constructor and
 * exposed only through getters; toString prints both values, including null ones.
 */
package com.jaltatia.acs.domain;

/** This class holds session manager details
 */
public class SessionManagerDetails {

    private String primarySM;
    private String secondarySM;
    
    public SessionManagerDetails(String primarySM, String secondarySM) {
        super();
        this.primarySM = primarySM;
        this.secondarySM = secondarySM;
    }
    
    public String getPrimarySM() {
        return primarySM;
    }
    public String getSecondarySM() {
        return secondarySM;
    }

    @Override
    public String toString() {
        return "SessionManagerDetails [primarySM=" + primarySM + ", secondarySM=" + secondarySM + "]";
    }
        
}
