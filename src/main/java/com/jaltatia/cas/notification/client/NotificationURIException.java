package com.jaltatia.cas.notification.client;

/**
 * Exception class for when a notification URI is unable to be formed
 */
public class NotificationURIException extends Exception
{

  private static final long serialVersionUID = 305112586765965641L;

  /**
   * Keeps the underlying cause so the failed URI construction stays traceable.
   */
  public NotificationURIException(String message, Throwable cause)
  {
    super(message, cause);
  }

}
