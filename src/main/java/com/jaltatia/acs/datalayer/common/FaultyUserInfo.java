/*
 * Mutable bean describing a user by id, rule id, email, status message and last update time. It is
 * built empty and filled through setters.
 */
package com.jaltatia.acs.datalayer.common;

public class FaultyUserInfo {
    /**
     * Until set, the ids and the time read as 0 and the strings as null.
     */
    private long userId;
    
    private int ruleId;
    
    private String email;
    
    private String statusMessage;
    
    /**
     * Stored as a plain long; this class does not fix its unit.
     */
    private long lastUpdatedTime;
    
    public long getUserId() {
        return userId;
    }
    
    public int getRuleId() {
        return ruleId;
    }
    
    public String getEmail() {
        return email;
    }
    
    public String getStatusMessage() {
        return statusMessage;
    }
    
    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }
    
    public void setUserId(long userId) {
        this.userId = userId;
    }
    
    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
    
    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        // Fields appear in a fixed order separated by commas, for example UserId: 7 , ruleId: 2 ,
        // email: null , statusMessage: null , lastUpdatedTime: 0.
        builder.append("UserId: ").append(userId).append(" , ruleId: ").append(ruleId).append(" , email: ")
        .append(email).append(" , statusMessage: ").append(statusMessage)
        .append(" , lastUpdatedTime: ").append(lastUpdatedTime);
        return builder.toString();
    }
}
