/*
 * Wraps a repeated Source element: each Source child in the XML becomes one AddressType entry in
 * the list, kept in document order.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sourceListType", propOrder = {
    "sources"
})
public class SourceListType {

    @XmlElement(name = "Source", required = true)
    protected List<AddressType> sources;

    // Creates the list on first call and returns that live instance. There is no setter, so
    // callers add sources through the returned list.
    public List<AddressType> getSources() {
        if (sources == null) {
            sources = new ArrayList<AddressType>();
        }
        return sources;
    }

}
