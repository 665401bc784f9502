package com.jaltatia.acs.services.autocfg.core;

import java.util.Map;

/**
 * Split Dns Handler Interface
 * 
 */
public interface SplitDnsHandler {
    
	/**
	 * Handles splitdns logic for filling user attributes.
	 * 
	 * @param userAtributes
	 */
    void handle (Map<String, String> userAtributes);
}
