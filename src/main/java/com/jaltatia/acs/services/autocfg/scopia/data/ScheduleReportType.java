package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for scheduleReportType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scheduleReportType", propOrder = { "success", "errorCode", "conflictInfos", "detail", "conferenceId",
        "number" })
public class ScheduleReportType {

    // Primitive, so a missing Success element reads back as false, the same as an explicit
    // failure.
    @XmlElement(name = "Success")
    protected boolean success;

    // Required in the schema, but it may still be null after unmarshalling. Its values are not
    // checked here.
    @XmlElement(name = "ErrorCode", required = true)
    protected String errorCode;

    // A repeated element with no wrapper: each entry becomes a sibling ConflictInfo element. The
    // field is null until getConflictInfos is first called.
    @XmlElement(name = "ConflictInfo")
    protected List<ConflictInfoType> conflictInfos;

    // Detail, ConferenceId and Number are optional, and null leaves each element out. propOrder
    // places them after the ConflictInfo entries.
    @XmlElement(name = "Detail")
    protected String detail;

    @XmlElement(name = "ConferenceId")
    protected String conferenceId;

    @XmlElement(name = "Number")
    protected String number;

    /**
     * Gets the value of the success property.
     *
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets the value of the success property.
     *
     */
    public void setSuccess(boolean value) {
        this.success = value;
    }

    /**
     * Gets the value of the errorCode property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets the value of the errorCode property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setErrorCode(String value) {
        this.errorCode = value;
    }

    /**
     * Gets the value of the conflictInfos property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the conflictInfos property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getConflictInfos().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConflictInfoType }
     *
     *
     */
    public List<ConflictInfoType> getConflictInfos() {
        // Lazy creation means the getter never returns null. An empty list marshals no
        // ConflictInfo elements.
        if (conflictInfos == null) {
            conflictInfos = new ArrayList<ConflictInfoType>();
        }
        return this.conflictInfos;
    }

    /**
     * Gets the value of the detail property.
     *
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Sets the value of the detail property.
     *
     */
    public void setDetail(String value) {
        this.detail = value;
    }

    /**
     * Gets the value of the conferenceId property.
     *
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Sets the value of the conferenceId property.
     *
     */
    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    /**
     * Gets the value of the number property.
     *
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     *
     */
    public void setNumber(String value) {
        this.number = value;
    }
}
