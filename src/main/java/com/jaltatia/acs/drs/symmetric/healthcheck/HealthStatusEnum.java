/*
 * The two health states; the checker stores their names as text.
 */
package com.jaltatia.acs.drs.symmetric.healthcheck;

public enum HealthStatusEnum {
    SUCCESSFUL, FAILED
}
