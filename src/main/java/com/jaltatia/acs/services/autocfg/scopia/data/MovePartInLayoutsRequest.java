package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** 
 * <p>Java class for movePartInLayoutsRequestType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "movePartInLayoutsRequestType", propOrder = {
    "chairID",
    "originPID",
    "layout",
    "source",
    "destination"
})
@XmlRootElement(name = "Move_Part_In_Layouts_Request")
public class MovePartInLayoutsRequest
    extends ConfRequestType
{

    // The only optional element in this request. A null chairID leaves ChairID out of the XML.
    @XmlElement(name = "ChairID")
    protected String chairID;
    // Required in the schema, as are Layout, Source and Destination. None of them is checked at
    // run time without schema validation.
    @XmlElement(name = "OriginPID", required = true)
    protected String originPID;
    // The propOrder list sets the wire order: ChairID, OriginPID, Layout, Source, Destination.
    // Adding a field without listing it there makes JAXBContext creation fail.
    @XmlElement(name = "Layout", required = true)
    protected LayoutType layout;
    // Source and Destination are separate types, so they can't be swapped by assignment.
    @XmlElement(name = "Source", required = true)
    protected SourceType source;
    // Null when unset. Marshalling then writes no Destination element.
    @XmlElement(name = "Destination", required = true)
    protected DestinationType destination;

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
     * Gets the value of the originPID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOriginPID() {
        return originPID;
    }

    /**
     * Sets the value of the originPID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOriginPID(String value) {
        this.originPID = value;
    }

    /**
     * Gets the value of the layout property.
     * 
     * @return
     *     possible object is
     *     {@link LayoutType }
     *     
     */
    public LayoutType getLayout() {
        return layout;
    }

    /**
     * Sets the value of the layout property.
     * 
     * @param value
     *     allowed object is
     *     {@link LayoutType }
     *     
     */
    public void setLayout(LayoutType value) {
        // Stores the reference given. Later changes to that object show up here.
        this.layout = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link SourceType }
     *     
     */
    public SourceType getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link SourceType }
     *     
     */
    public void setSource(SourceType value) {
        this.source = value;
    }

    /**
     * Gets the value of the destination property.
     * 
     * @return
     *     possible object is
     *     {@link DestinationType }
     *     
     */
    public DestinationType getDestination() {
        return destination;
    }

    /**
     * Sets the value of the destination property.
     * 
     * @param value
     *     allowed object is
     *     {@link DestinationType }
     *     
     */
    public void setDestination(DestinationType value) {
        this.destination = value;
    }

}
