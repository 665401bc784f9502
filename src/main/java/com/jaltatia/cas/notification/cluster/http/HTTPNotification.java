/*
 * Carries one notification between servers as an identifier plus optional contents and commands
 * maps; the REST resource receives lists of it as JSON, and the HTTP sender batches it per target
 * server. The no-argument constructor and setters let it be filled field by field. Equality and
 * hashing cover all three fields, with null treated as equal to null, and toString reports map
 * sizes rather than map contents.
 */
package com.jaltatia.cas.notification.cluster.http;

import com.jaltatia.cas.common.CommonUtils;

import java.util.Map;

/**
 * Notification data to transfer among servers.
 */
public class HTTPNotification
{
   private String notificationIdentifier;
   private Map<String, String> contents;
   private Map<String, String> commands;

   /**
    * contents and commands stay null here until their setters are called.
    */
   public HTTPNotification()
   {
      this.notificationIdentifier = null;
   }
   
   public HTTPNotification(String notificationIdentifier, Map<String, String> contents, Map<String, String> commands)
   {
      this.notificationIdentifier = notificationIdentifier;
      this.contents = contents;
      setCommands(commands);
   }

   /**
    * @return notificationIdentifier
    */
   public String getNotificationIdentifier()
   {
      return this.notificationIdentifier;
   }

   /**
    * @param notificationIdentifier the notificationIdentifier to set
    */
   public void setNotificationIdentifier(String notificationIdentifier)
   {
      this.notificationIdentifier = notificationIdentifier;
   }

   /**
    * @return contents
    */
   public Map<String, String> getContents()
   {
      return this.contents;
   }

   /**
    * @param contents the contents to set
    */
   public void setContents(Map<String, String> contents)
   {
      this.contents = contents;
   }
   
   public Map<String, String> getCommands()
   {
      return this.commands;
   }

   public void setCommands(Map<String, String> commands)
   {
      this.commands = commands;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // Standard 31-multiplier combination where a null field contributes 0, so all three null
      // gives ((31*1+0)*31+0)*31+0 = 29791.
      result = prime * result + ((this.notificationIdentifier == null) ? 0 : this.notificationIdentifier.hashCode());
      result = prime * result + ((this.contents == null) ? 0 : this.contents.hashCode());
      result = prime * result + ((this.commands == null) ? 0 : this.commands.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      // Exact class comparison, so a subclass instance is never equal to a plain HTTPNotification
      // and equals stays symmetric.
      if (this.getClass() != obj.getClass())
      {
         return false;
      }
      HTTPNotification other = (HTTPNotification) obj;
      return CommonUtils.equalsOrBothNull(this.notificationIdentifier, other.notificationIdentifier)
         && CommonUtils.equalsOrBothNull(this.contents, other.contents) 
         && CommonUtils.equalsOrBothNull(this.commands, other.commands);
   }

   /* 
    * Show mostly the 'interesting parts' of the notification.
    */
   @Override
   public String toString()
   {
      // A null map omits its part entirely, so a notification with only an identifier X prints as
      // [Notification identifier: X].
      return "[Notification identifier: " + notificationIdentifier + 
              ((contents == null) ? "" : (" content size: " + contents.size())) + 
              ((commands == null) ? "" : (" commands size: " + commands.size())) + "]";
   }
}
