package com.jaltatia.acs.services.discovery.rest.ws.object;

import com.jaltatia.acs.constants.ACSConstants;

/**
 * The system property is read each time an instance is created; a missing or non-numeric value
 * falls back to the default.
 */
public class ResourceDiscoveryLimits {
    // System property overrides the default upload picture limit
    private long maxPictureSizeInKB = Long.getLong("com.jaltatia.acs.service.picture.max-allowed-picture-size-kb",
            ACSConstants.DEFAULT_UPLOAD_PICTURE_LIMIT_KB);

    /**
     * @return the maxPictureSizeInKB
     */
    public long getMaxPictureSizeInKB() {
        return maxPictureSizeInKB;
    }

    /**
     * @param maxPictureSizeInKB
     *            the maxPictureSizeInKB to set
     */
    public void setMaxPictureSizeInKB(long maxPictureSizeInKB) {
        this.maxPictureSizeInKB = maxPictureSizeInKB;
    }
}
