package com.jaltatia.cas.drs.common;

/**
 * The home location (routing origination) of a System Manager user's session manager profile.
 */
public class SMGRHomeLocation {

    private final String homeLocationName;

    public SMGRHomeLocation(String homeLocationName) {
        this.homeLocationName = homeLocationName;
    }

    public String getHomeLocationName() {
        return homeLocationName;
    }
}
