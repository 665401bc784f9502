package com.jaltatia.cas.notification.longpoll;

/**
 * Entity tag of a notifiable resource: the notification identifier followed by the version.
 */
public class NotifiableEntityTag {

    private final String notificationIdentifier;
    private final String version;

    public NotifiableEntityTag(String notificationIdentifier, String version) {
        this.notificationIdentifier = notificationIdentifier;
        this.version = version;
    }

    @Override
    public String toString() {
        return notificationIdentifier + version;
    }
}
