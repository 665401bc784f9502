package com.jaltatia.acs.datalayer.common;

/**
 * Associates with the each staging entry of a user. Continuity of a create, update or delete request is provided by updating this
 * status.
 *
 */
public enum SpacesStagingUserStatus {
  /**
   * ordinal() follows declaration order; reordering these constants changes their ordinals.
   */
  TO_BE_PROCESSED, STARTED, IN_PROGRESS, FAILED, CANCELLED;
}
