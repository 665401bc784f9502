package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for newPresenterNotificationType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "newPresenterNotificationType", propOrder = {
    "pid",
    "presenting"
})
@XmlRootElement(name = "New_Presenter_Notification")
public class NewPresenterNotification
    extends MCUNotificationType
{

    // The Java name is pid and the accessors are getPID and setPID. The XML name comes only from
    // the annotation, so renaming the field does not change the XML.
    @XmlElement(name = "PID", required = true)
    protected String pid;
    // Kept as a String, not a boolean. Whatever text the peer sends is passed through unparsed.
    @XmlElement(name = "Presenting", required = true)
    protected String presenting;

    /**
     * Gets the value of the pid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPID() {
        // Null if the notification had no PID element.
        return pid;
    }

    /**
     * Sets the value of the pid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPID(String value) {
        this.pid = value;
    }

    /**
     * Gets the value of the presenting property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPresenting() {
        return presenting;
    }

    /**
     * Sets the value of the presenting property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPresenting(String value) {
        this.presenting = value;
    }

}
