package com.jaltatia.cas.licensing;

import com.jaltatia.cas.licensing.enums.LicenseMode;
import com.jaltatia.cas.licensing.util.LicenseError;
import com.jaltatia.cas.licensing.util.LicenseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * License status informs the application about the current health of the license. If the status is
 * not {@link LicenseMode#Normal}, it also contains a list of license errors
 * explaining why the status changed, and the grace period expiration date.
 *
 * <p> This class is immutable, meaning that after being constructed, it's attributes do not change.
 */
public final class LicenseStatus {

    private final LicenseMode mode;
    private final List<LicenseError> errors;
    private final String gracePeriodExpirationDate;

    /**
     * Construct an object of this class with license mode {@link LicenseMode#Normal},
     * empty list of errors and NULL grace period expiration date.
     */
    public LicenseStatus() {
        // Normal with null errors and a null date always passes the validation below.
        this(LicenseMode.Normal, null, null);
    }

    /**
     * Construct an object of this class.
     * @param mode The license mode.
     * @param errors The errors, or null or empty list.
     * @param gracePeriodExpirationDate The grace period expiration date or null.
     */
    public LicenseStatus(LicenseMode mode, List<LicenseError> errors, String gracePeriodExpirationDate) {
        // Normal must carry no errors and no grace date, and every other mode must carry both. Any
        // mismatch throws IllegalArgumentException, so each instance is self-consistent.
        if (mode == LicenseMode.Normal) {
            if (errors != null && !errors.isEmpty()) {
                throw new IllegalArgumentException("Errors invalid, must be null or empty if license mode is Normal");
            }
            if (!LicenseUtils.isStringNullOrEmpty(gracePeriodExpirationDate)) {
                throw new IllegalArgumentException("Grace period expiration date invalid, must be null or empty if license mode is Normal");
            }
        } else {
            if (errors == null || errors.isEmpty()) {
                throw new IllegalArgumentException("Errors invalid, must be present if license mode is not Normal");
            }
            if (LicenseUtils.isStringNullOrEmpty(gracePeriodExpirationDate)) {
                throw new IllegalArgumentException("Grace period expiration date invalid, must be present if license mode is not Normal");
            }
        }

        this.mode = mode;
        if (errors != null) {
            // The caller's list is copied, so later changes to it do not alter this status. A null
            // list becomes an empty one, so getErrors never returns null.
            this.errors = new ArrayList<>(errors);
        } else {
            this.errors = new ArrayList<>();
        }
        this.gracePeriodExpirationDate = gracePeriodExpirationDate;
    }

    /*
     * Return the license state.
     */
    public LicenseMode getMode() {
        return mode;
    }

    /*
     * Return a list of errors if the state is not OK.
     */
    public List<LicenseError> getErrors() {
        // The list is wrapped on each call, so callers cannot change the stored errors.
        return Collections.unmodifiableList(errors);
    }

    /*
     * Returns the grace period expiration date if the state is not {@link LicenseMode#Normal}.
     */
    public String getGracePeriodExpirationDate() {
        // This is null or empty only when the mode is Normal, and non-empty otherwise.
        return gracePeriodExpirationDate;
    }
}
