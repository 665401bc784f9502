/*
 * Holds the two child elements of the dataType complex type, which are written in the order
 * DataProfile then NumOfStreams as fixed by propOrder. JAXB binds the fields directly, and the
 * getters and setters only serve Java callers.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dataType", propOrder = {
        "dataProfile",
        "numOfStreams"
})
public class DataType {

    @XmlElement(name = "DataProfile", required = true)
    protected String dataProfile;
    // Kept as a String, so nothing here checks that the text is numeric.
    @XmlElement(name = "NumOfStreams", required = true)
    protected String numOfStreams;


    public String getDataProfile() {
        return dataProfile;
    }


    public void setDataProfile(String value) {
        this.dataProfile = value;
    }


    public String getNumOfStreams() {
        return numOfStreams;
    }


    public void setNumOfStreams(String value) {
        this.numOfStreams = value;
    }

}
