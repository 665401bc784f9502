package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for participantSetOutLayoutRequestType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="participantSetOutLayoutRequestType">
 *   &lt;complexContent>
 *     &lt;extension base="{}confRequestType">
 *       &lt;sequence>
 *         &lt;element name="ChairID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Out_Layout_Part_List" type="{}outLayoutPartListType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "participantSetOutLayoutRequestType", propOrder = {
    "chairID",
    "outLayoutPartList"
})
@XmlRootElement(name = "Participant_Set_Out_Layout_Request")
public class ParticipantSetOutLayoutRequest
    extends ConfRequestType
{

    // ChairID is optional and a null value omits the element. propOrder keeps it ahead of
    // Out_Layout_Part_List in the output.
    @XmlElement(name = "ChairID")
    protected String chairID;
    // Required by the schema, yet a null value is marshalled without error and simply leaves out
    // the element. Unmarshalled input without it also leaves null here.
    @XmlElement(name = "Out_Layout_Part_List", required = true)
    protected OutLayoutPartListType outLayoutPartList;

    /**
     * Gets the value of the chairID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getChairID() {
        return chairID;
    }

    /**
     * Sets the value of the chairID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setChairID(String value) {
        this.chairID = value;
    }

    /**
     * Gets the value of the outLayoutPartList property.
     * 
     * @return
     *     possible object is
     *     {@link OutLayoutPartListType }
     *     
     */
    public OutLayoutPartListType getOutLayoutPartList() {
        // Returns null when the element was absent from unmarshalled input, so check before
        // reading the part list.
        return outLayoutPartList;
    }

    /**
     * Sets the value of the outLayoutPartList property.
     * 
     * @param value
     *     allowed object is
     *     {@link OutLayoutPartListType }
     *     
     */
    public void setOutLayoutPartList(OutLayoutPartListType value) {
        this.outLayoutPartList = value;
    }

}
