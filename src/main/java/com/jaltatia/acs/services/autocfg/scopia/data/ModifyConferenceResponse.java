package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for modifyConferenceResponseType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="modifyConferenceResponseType">
 *   &lt;complexContent>
 *     &lt;extension base="MCUResponseType">
 *       &lt;sequence>
 *         &lt;element name="Report" type="scheduleReportType"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "modifyConferenceResponseType", propOrder = { "report" })
@XmlRootElement(name = "Modify_Conference_Response")
public class ModifyConferenceResponse extends MCUResponseType {

	// This is the root element Modify_Conference_Response, and Report follows the RequestID,
	// ConfGID and ReturnValue elements inherited from MCUResponseType. Report is required only in
	// the schema, so it can be null after an unvalidated read.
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
