package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for cancelConferenceResponseType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cancelConferenceResponseType", propOrder = { "report" })
@XmlRootElement(name = "Cancel_Conference_Response")
public class CancelConferenceResponse
        extends MCUResponseType {

    // Optional. When the response carries no Report element this stays null, so callers must check
    // before reading it.
    @XmlElement(name = "Report")
    protected ScheduleReportType report;

    /**
     * Gets the value of the report property.
     * 
     * @return possible object is {@link ScheduleReportType }
     * 
     */
    public ScheduleReportType getReport() {
        // Returns the stored object, not a copy, so changes made through it alter this response.
        return report;
    }

    /**
     * Sets the value of the report property.
     * 
     * @param value
     *            allowed object is {@link ScheduleReportType }
     * 
     */
    public void setReport(ScheduleReportType value) {
        this.report = value;
    }

}
