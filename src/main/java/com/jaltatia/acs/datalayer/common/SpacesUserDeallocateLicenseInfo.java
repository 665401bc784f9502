/*
 * Records one licence removal: company, user, old licence id, service type, an operation status
 * and a timestamp. All are set by the constructor and read through getters named after the
 * snake_case fields.
 */
package com.jaltatia.acs.datalayer.common;


import java.io.Serializable;

/**
 * A licence to be taken back from a Spaces user (acs.zang_user_license_deallocated_data).
 */
public class SpacesUserDeallocateLicenseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String company_id;
    private String user_id;
    private String old_license_id;
    private String service_type;
    /**
     * Held by reference and may be null, because no default is applied.
     */
    private SpacesUserOperationStatus status;
    /**
     * A primitive long, so it is never null, but this class does not fix its unit.
     */
    private long updated_ts;

    public SpacesUserDeallocateLicenseInfo(String company_id, String user_id, String old_license_id, String service_type, SpacesUserOperationStatus status, long updated_ts) {
        this.company_id = company_id;
        this.user_id = user_id;
        this.old_license_id = old_license_id;
        this.service_type = service_type;
        this.status = status;
        this.updated_ts = updated_ts;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getOld_license_id() {
        return old_license_id;
    }

    public String getService_type() {
        return service_type;
    }

    public SpacesUserOperationStatus getStatus() {
        return status;
    }

    public long getUpdated_ts() {
        return updated_ts;
    }

}
