/*
 * Binds the destinationListType complex type, which holds exactly one required Destination element
 * of AddressType rather than a collection. Callers set it through setDestination.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "destinationListType", propOrder = {
        "destination"
})
public class DestinationListType {

    @XmlElement(name = "Destination", required = true)
    protected AddressType destination;


    public AddressType getDestination() {
        return destination;
    }


    public void setDestination(AddressType value) {
        this.destination = value;
    }

}
