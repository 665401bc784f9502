package com.jaltatia.acs.common;

/**
 *
 * Class to store User Lock information
 *
 */

public class UserLockStatus {

    /**
     * userId defaults to 0, processName to null and isLocked to false.
     */
    private long userId;
    private String processName;
    /**
     * Because the boolean field is named isLocked, its accessors are isLocked() and setLocked(),
     * following the JavaBeans boolean pattern.
     */
    private boolean isLocked;

    /**
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @return the processName
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @param processName
     *            the processName to set
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * @return the isLocked
     */
    public boolean isLocked() {
        return isLocked;
    }

    /**
     * @param isLocked
     *            the isLocked to set
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
