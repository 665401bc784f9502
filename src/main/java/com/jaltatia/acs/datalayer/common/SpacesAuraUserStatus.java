package com.jaltatia.acs.datalayer.common;

/**
 * This SpacesAuraUserStatus class contains the user provisioning status to IA
 * 
 */

public enum SpacesAuraUserStatus {
	
	/** User is received from IA and added to Spaces*/
	ADDED,
	
	/**
	 * ordinal() follows declaration order, so reordering these constants changes ordinals.
	 */
	UPDATED,
	
	DELETED

}
