package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for getVirtualRoomResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getVirtualRoomResponseType", propOrder = {
    "virtualRooms",
    "proposition"
})
@XmlRootElement(name = "Get_Virtual_Room_Response")
public class GetVirtualRoomResponse
    extends MCUResponseType {

    // Each room is written as its own VirtualRoom element with no wrapper. The element is
    // optional, so a response with no rooms leaves this field null until getVirtualRooms is
    // called.
    @XmlElement(name = "VirtualRoom")
    protected List<VirtualRoomType> virtualRooms;
    // Proposition is optional and may be null after unmarshalling. It is written after the rooms,
    // in propOrder order.
    @XmlElement(name = "Proposition")
    protected PropositionalVirtualRoomType proposition;

    /**
     * Gets the value of the virtualRooms property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the virtualRooms property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     *    getVirtualRooms().add(newItem);
     * </pre>
     * <p>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link VirtualRoomType }
     */
    public List<VirtualRoomType> getVirtualRooms() {
        // The unmarshaller fills the field only when VirtualRoom elements arrive. Creating the
        // list here means callers always get a non-null list, and later calls return the same
        // instance. An empty list marshals to no elements.
        if (virtualRooms == null) {
            virtualRooms = new ArrayList<>();
        }
        return this.virtualRooms;
    }

    /**
     * Gets the value of the proposition property.
     * 
     * @return
     *     possible object is
     *     {@link PropositionalVirtualRoomType }
     *     
     */
    public PropositionalVirtualRoomType getProposition() {
        return proposition;
    }

    /**
     * Sets the value of the proposition property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropositionalVirtualRoomType }
     *     
     */
    public void setProposition(PropositionalVirtualRoomType value) {
        this.proposition = value;
    }

}
