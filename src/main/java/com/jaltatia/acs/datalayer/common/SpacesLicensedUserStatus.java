package com.jaltatia.acs.datalayer.common;

/**
 *  
 *this refers and holds the information about the LicensedUser DB Status
 */ 
public enum SpacesLicensedUserStatus {
	
	  /**
	   * ordinal() follows declaration order, so reordering or inserting constants changes the
	   * ordinal of every later one. The constants without their own description carry no other
	   * meaning in this enum.
	   */
	  TO_BE_PROCESSED,
      IN_PROGRESS,
      DELETE_IN_PROGRESS,
      DEALLOCATE_IN_PROGRESS,
      UPDATE_IN_PROGRESS,
      DELETE_FAILED,
      UPDATE_FAILED,
      EMPTY,
      DEALLOCATE_FAILED,
      /**
       * Indicates that user is being updated as part of IA sync.
       */
      SYNC_IN_PROGRESS,
      /**
       * In the case of a UPDATE operation this status will indicate that a previous update operation for the
       * respective user was not performed successfully due to which the changes to this user will not be
       * updated. The user can issue another update to reattempt the previous failed operation again.
       */
      SYNC_FAILED,
      /**
       * In the case of a UPDATE operation this status will indicate that a pending update operation for the
       * respective user was cancelled due to processing of an IA sync with merge request or other direct updating
       * to user’s source. The user must issue another update to reattempt the cancelled operation again
       */
      UPDATE_CANCELLED;
}
