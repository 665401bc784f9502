package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for raiseHandRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="raiseHandRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}mcuRequestType">
 *       &lt;sequence>
 *         &lt;element name="ConfGID" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Gucid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Action" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "raiseHandRequestType", propOrder = {
        "confGID",
        "gucid",
        "action"
})
@XmlRootElement(name = "Raise_Hand_Request")
public class RaiseHandRequest
        extends MCURequestType
{

    // The root element Raise_Hand_Request lets this class be marshalled on its own. The fields are
    // written in the order ConfGID, Gucid, Action.
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // required = true only marks the schema. Setting no Gucid produces a request without the
    // element and no error.
    @XmlElement(name = "Gucid", required = true)
    protected String gucid;
    // Action is not limited to a fixed set here, and any string set is sent unchanged.
    @XmlElement(name = "Action", required = true)
    protected String action;

    /**
     * Gets the value of the confGID property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConfGID() {
        // Null until set, because the class has no constructor that fills it.
        return confGID;
    }

    /**
     * Sets the value of the confGID property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConfGID(String value) {
        this.confGID = value;
    }

    /**
     * Gets the value of the gucid property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getGucid() {
        return gucid;
    }

    /**
     * Sets the value of the gucid property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setGucid(String value) {
        this.gucid = value;
    }

    /**
     * Gets the value of the action property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAction(String value) {
        this.action = value;
    }

}
