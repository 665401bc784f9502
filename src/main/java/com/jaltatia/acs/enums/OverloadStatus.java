package com.jaltatia.acs.enums;

/**
 * Enum represents Overload status.
 * 
 */
public enum OverloadStatus {
	/**
	 * Overload is enabled.
	 */
    ENABLED,
    
    /**
     * Overload is disabled.
     */
    DISABLED,
    
    /**
     * Overload status is not applicable.
     */
    NOT_APPLICABLE;
}
