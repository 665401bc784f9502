package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * &lt;complexType name="getVirtualRoomRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}MCURequestType">
 *       &lt;sequence>
 *         &lt;element name="MemberId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="PartOfUserName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="UserId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LoginId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="VirtualRoomName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="VirtualRoomId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DialableNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVirtualRoomRequestType", propOrder = {
    "memberId",
    "partOfUserName",
    "userId",
    "loginId",
    "virtualRoomName",
    "virtualRoomId",
    "dialableNumber"
})
@XmlRootElement(name = "Get_Virtual_Room_Request")
public class GetVirtualRoomRequest
    extends MCURequestType
{

    // MemberId is the only required element; the lookup fields after it are all optional and are
    // written only when non-null.
    @XmlElement(name = "MemberId", required = true)
    protected String memberId;
    // The order in propOrder fixes the order these elements appear in the XML, so a new field must
    // be slotted into propOrder at its schema position too.
    @XmlElement(name = "PartOfUserName")
    protected String partOfUserName;
    @XmlElement(name = "UserId")
    protected String userId;
    @XmlElement(name = "LoginId")
    protected String loginId;
    @XmlElement(name = "VirtualRoomName")
    protected String virtualRoomName;
    @XmlElement(name = "VirtualRoomId")
    protected String virtualRoomId;
    // DialableNumber is kept as a String, so leading zeros and symbols pass through unchanged.
    @XmlElement(name = "DialableNumber")
    protected String dialableNumber;

    /**
     * Gets the value of the memberId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * Sets the value of the memberId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemberId(String value) {
        // No checks are made: a null MemberId is omitted from the XML and an empty one is written
        // as an empty element.
        this.memberId = value;
    }

    /**
     * Gets the value of the partOfUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPartOfUserName() {
        return partOfUserName;
    }

    /**
     * Sets the value of the partOfUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPartOfUserName(String value) {
        this.partOfUserName = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * Gets the value of the loginId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * Sets the value of the loginId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLoginId(String value) {
        this.loginId = value;
    }

    /**
     * Gets the value of the virtualRoomName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVirtualRoomName() {
        return virtualRoomName;
    }

    /**
     * Sets the value of the virtualRoomName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVirtualRoomName(String value) {
        this.virtualRoomName = value;
    }

    /**
     * Gets the value of the virtualRoomId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVirtualRoomId() {
        return virtualRoomId;
    }

    /**
     * Sets the value of the virtualRoomId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVirtualRoomId(String value) {
        this.virtualRoomId = value;
    }

    /**
     * Gets the value of the dialableNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDialableNumber() {
        return dialableNumber;
    }

    /**
     * Sets the value of the dialableNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDialableNumber(String value) {
        this.dialableNumber = value;
    }

}
