/*
 * Immutable, serializable record of server id, cs user id, user id, status, timestamp and row
 * count, all fixed by the constructor and exposed through getters only. The public string
 * constants are never read inside the class; they are names for outside code, with one per field
 * plus CF_USER_COMMUNITY_MOVEMENT_STATUS.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;

public class UserCommunityData  implements Serializable{

    private static final long serialVersionUID = -870472690853194165L;
    public static final String CF_USER_COMMUNITY_MOVEMENT_STATUS = "user_community_movement_status";
    public static final String SERVERID = "serverId";
    public static final String CSUSERID = "csUserId";
    public static final String USERID = "userid";
    public static final String STATUS = "status";
    public static final String TIMESTAMP = "timestamp";
    public static final String ROWS = "rows";
    
    private String serverId;
    private long  csuserId;
    private long userId;
    private String status;
    private long timestamp;
    private long rowCount;
	   
    /**
     * csuserId and userId are adjacent long parameters, so passing them in swapped order still
     * compiles and silently stores the wrong ids.
     */
    public UserCommunityData(String serverId, long csuserId, long userId, String status, long timestamp, long rowCount){
        this.serverId = serverId;
        this.csuserId = csuserId;
        this.userId = userId;
        this.status = status;
        this.timestamp = timestamp;
        this.rowCount = rowCount;
    }

    public String getServerId() {
        return serverId;
    }

    public long getCsuserId() {
        return csuserId;
    }

    public long getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getRowCount() {
        return rowCount;
    }

    @Override
    public String toString() {
        return "UserCommunityData [serverId=" + serverId + ", csuserId=" + csuserId + ", userId=" + userId
                + ", status=" + status + ", timestamp=" + timestamp + ", rowCount=" + rowCount + "]";
    }
    

}
