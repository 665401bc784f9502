package com.jaltatia.acs.common;

/**
 *
 * The bookkeeping information for user batches
 *
 */
public class UserBatchInfo {

    /**
     * All three ids default to 0 until set, so 0 cannot be told apart from unset.
     */
    private long userId;
    private long csUserId;
    private long tokenId;

    /**
     * @return the userId
     */
    public long getUserId() {
        return userId;
    }

    /**
     * @return the csUserId
     */
    public long getCsUserId() {
        return csUserId;
    }

    /**
     * @return the tokenId
     */
    public long getTokenId() {
        return tokenId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * @param csUserId
     *            the csUserId to set
     */
    public void setCsUserId(long csUserId) {
        this.csUserId = csUserId;
    }

    /**
     * @param tokenId
     *            the tokenId to set
     */
    public void setTokenId(long tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        // Output looks like "UserBatchInfo [ userId : 1 csUserId : 2 tokenId : 3 ]".
        StringBuilder builder = new StringBuilder();
        builder.append("UserBatchInfo [ ").append("userId : ").append(userId).append(" csUserId : ").append(csUserId).append(" tokenId : ")
                .append(tokenId).append(" ]");

        return builder.toString();
    }

}
