/*
 * Plain mutable bean with no checks between its fields: revoked, reason and revokedDate are set
 * independently, so a reader may see revoked false while a reason or date is still present.
 */
package com.jaltatia.cas.common.dto;

import java.util.Date;

/**
 * What a CRL distribution point said about a certificate.
 */
public class RevocationCRLDetailsDto {

    private String reason;
    private boolean revoked;
    /**
     * Null until set; setting revoked to false does not clear it.
     */
    private Date revokedDate;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public void setRevoked(boolean revoked) {
        this.revoked = revoked;
    }

    public Date getRevokedDate() {
        return revokedDate;
    }

    public void setRevokedDate(Date revokedDate) {
        this.revokedDate = revokedDate;
    }
}
