package com.jaltatia.cas.licensing.enums;

/**
 * This class represents the individual license mode operational states. They are:
 * <ul>
 * <li>Normal:     Normal is the typical product operational mode when licensing is working
 *                 as expected and products run without restriction.</li>
 * <li>Error:      Error is the known abnormal operational mode when licensing has
 *                 encountered an error and products are entering a grace period
 *                 before becoming restricted.</li>
 * <li>Restricted: Restricted is entered if licensing encounters an error for longer
 *                 than the grace period.</li>
 * </ul>
 */
public enum LicenseMode {
    /**
     * Indicates that licensing is normal.
     */
    Normal,

    /**
     * Indicates that there are errors with the state of the licensing that
     * warrants correction.
     */
    Error,

    /**
     * Indicates that a licensing error has gone on long enough that some
     * restrictions must be placed on the product having licensing issues.
     */
    Restricted
}
