package com.jaltatia.acs.common;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;
import com.eaio.uuid.UUIDGen;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * UUID Utility class that can be used for generating distributed UUIDs
 */
public final class UUIDUtils {

    private final static SecureRandom secureRandom = new SecureRandom();
    private final static long START_EPOCH = -12219292800000L;
    /**
     * This is the offset from the UUID epoch to the Unix epoch, counted in 100-ns intervals.
     * Adding it turns Unix time into a version-1 UUID timestamp.
     */
    final static long NUM_100NS_INTERVALS_SINCE_UUID_EPOCH = 0x01b21dd213814000L;
    private static final Logger LOGGER = LoggerManager.getLogger(UUIDUtils.class.getName());

    private UUIDUtils() {
    }

    /**
     * generates a 64-bit id from the timestamp of a time based uuid plus a random number
     *
     * This also makes sure that the generated user id doesn't match an id that already exists.
     *
     * If it is not able to generate a unique id within the allowed retries it returns the last generated id.
     *
     * @return the generated id
     */
    public static long getUUID() {
        ExistingUserIDs existingUserIds = ExistingUserIDs.getInstance();

        // timestamp() returns the 60-bit count of 100-ns intervals. The signed random int shifts
        // it by up to about ±2.1 billion, so ids from the same millisecond differ only in the
        // random part.
        long id = getTimeUUID(System.currentTimeMillis()).timestamp() + secureRandom.nextInt();
        // allow for 5 retries to generate new ids to cope with possible collision with existing user ids
        int retryCount = 5;
        // At most six ids are produced: the first plus five regenerated ones. The last regenerated
        // id is returned without being checked again.
        while (retryCount > 0) {
            if (existingUserIds.checkIfIdExists(id)) {
                LOGGER.logBuilderInfo(new Object[] { "Retry to generate a new id as the id collides with existing id " + id });
                id = getTimeUUID(System.currentTimeMillis()).timestamp() + secureRandom.nextInt();
                retryCount--;
            } else {
                return id;
            }
        }


        return id;
    }

    /**
     * generates uuid from the given time in milliseconds
     *
     * @param timeStamp
     *            timestamp in milliseconds
     * @return uuid based on the given time
     */
    public static UUID getTimeUUID(long timeStamp) {
        // The clock-sequence and node half comes from UUIDGen; only the high 64 bits depend on
        // timeStamp.
        return new UUID(createTime(timeStamp), UUIDGen.getClockSeqAndNode());
    }

    /**
     * Packs a millisecond Unix time into the high 64 bits of a version-1 UUID. The low 32 time
     * bits go first, then the middle 16, then version 1 and the top 12 bits.
     */
    private static long createTime(long currentTime) {
        long timeToUse = (currentTime * 10000) + NUM_100NS_INTERVALS_SINCE_UUID_EPOCH;
        long time = timeToUse << 32;
        time |= (timeToUse & 0xFFFF00000000L) >> 16;
        // For example, timeToUse 0x0123456789ABCDEF gives 0x89ABCDEF45671123. The "1" in the
        // fourth hex digit from the right is the version, and time bits above bit 59 are dropped.
        time |= 0x1000 | ((timeToUse >> 48) & 0x0FFF); // version 1
        return time;
    }
}
