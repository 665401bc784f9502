package com.jaltatia.acs.drs.symmetric.common;

import java.sql.Timestamp;
import java.util.Objects;

/**
 * A csuser id whose contacts changed, with the time of the change. Kept in sets, so two objects are
 * equal when both the id and the time are equal.
 */
public class UserIdObjectForContact {

    private long userId;
    private Timestamp lastUpdateTime;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserIdObjectForContact)) {
            return false;
        }
        UserIdObjectForContact other = (UserIdObjectForContact) obj;
        return userId == other.userId && Objects.equals(lastUpdateTime, other.lastUpdateTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, lastUpdateTime);
    }

    @Override
    public String toString() {
        return "UserIdObjectForContact [userId=" + userId + ", lastUpdateTime=" + lastUpdateTime + "]";
    }
}
