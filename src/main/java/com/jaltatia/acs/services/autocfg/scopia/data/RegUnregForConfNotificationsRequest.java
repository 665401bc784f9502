package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for regUnregForConfNotificationsRequestType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regUnregForConfNotificationsRequestType", propOrder = { "cookie", "register", "notificationsList" })
@XmlRootElement(name = "RegUnreg_For_Conf_Notifications_Request")
public class RegUnregForConfNotificationsRequest extends ConfRequestType {

    // The schema type is unsignedInt, held in a long because its upper bound 4294967295 exceeds
    // Integer.MAX_VALUE. Negative or larger values are not checked here.
    @XmlElement(name = "Cookie")
    @XmlSchemaType(name = "unsignedInt")
    protected long cookie;

    // Primitive, so it is always written. A missing Register element reads back as false.
    @XmlElement(name = "Register")
    protected boolean register;

    // Optional: null leaves the NotificationsList element out. propOrder places it after Cookie
    // and Register.
    @XmlElement(name = "NotificationsList")
    protected NotificationsListType notificationsList;

    /**
     * Gets the value of the cookie property.
     *
     */
    public long getCookie() {
        return cookie;
    }

    /**
     * Sets the value of the cookie property.
     *
     */
    public void setCookie(long value) {
        this.cookie = value;
    }

    /**
     * Gets the value of the register property.
     *
     */
    public boolean isRegister() {
        return register;
    }

    /**
     * Sets the value of the register property.
     *
     */
    public void setRegister(boolean value) {
        this.register = value;
    }

    /**
     * Gets the value of the notificationsList property.
     *
     * @return possible object is {@link NotificationsListType }
     *
     */
    public NotificationsListType getNotificationsList() {
        return notificationsList;
    }

    /**
     * Sets the value of the notificationsList property.
     *
     * @param value
     *            allowed object is {@link NotificationsListType }
     *
     */
    public void setNotificationsList(NotificationsListType value) {
        this.notificationsList = value;
    }
}
