package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for scheduleConferenceResponseType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduleConferenceResponseType", propOrder = { "report" })
@XmlRootElement(name = "Schedule_Conference_Response")
public class ScheduleConferenceResponse extends MCUResponseType {

    // Required by the schema, yet getReport returns null if the response had no Report element,
    // because plain unmarshalling does not enforce required. Check for null before reading it.
    @XmlElement(name = "Report", required = true)
    protected ScheduleReportType report;

    /**
     * Gets the value of the report property.
     *
     * @return possible object is {@link ScheduleReportType }
     *
     */
    public ScheduleReportType getReport() {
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
