/*
 * Immutable holder for whether a send attempt succeeded, fixed once at construction.
 */
package com.jaltatia.cas.notification.cluster;

public class SendNotificationResult
{
   private final boolean successful;

   public SendNotificationResult(boolean successful)
   {
      this.successful = successful;
   }

   public boolean isSuccess()
   {
      return this.successful;
   }
}
