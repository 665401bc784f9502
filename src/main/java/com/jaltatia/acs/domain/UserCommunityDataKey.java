package com.jaltatia.acs.domain;


import java.io.Serializable;

/**
 * Key of a row in acs.user_community_movement_status: the server id and the SMGR csuser id.
 */
public class UserCommunityDataKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serverId;
    private long csuserId;

    public UserCommunityDataKey(String serverId, long csuserId) {
        this.serverId = serverId;
        this.csuserId = csuserId;
    }

    public String getServerId() {
        return serverId;
    }

    public long getCsuserId() {
        return csuserId;
    }

}
