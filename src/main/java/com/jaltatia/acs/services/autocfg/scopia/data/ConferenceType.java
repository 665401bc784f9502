package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for conferenceType complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre> &lt;complexType name="conferenceType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}abstractConferenceType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ConferenceId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Status" type="{}conferenceStatusType" minOccurs="0"/&gt;
 *         &lt;element name="Subject" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="StartTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="EarlyTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="Duration" type="{http://www.w3.org/2001/XMLSchema}duration" minOccurs="0"/&gt;
 *         &lt;element name="LocationId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="TestOnly" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="SendingNotification" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *         &lt;element name="client" type="{}clientType" minOccurs="0"/&gt;
 *         &lt;element name="RecordingMeetingWhenStart" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="ReccurencePatternChanged" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="RecipentsChanged" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="AddRecipents" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="RemovePersonalTerminals" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="CheckTerminalConflicts" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false" minOccurs="0"/&gt;
 *         &lt;element name="Monthly" type="{}recurrenceMonthlyType" minOccurs="0"/&gt;
 *         &lt;element name="Weekly" type="{}recurrenceWeeklyType" minOccurs="0"/&gt;
 *         &lt;element name="Daily" type="{}recurrenceDailyType" minOccurs="0"/&gt;
 *         &lt;element name="RecurrenceEnd" minOccurs="0"&gt;
 *           &lt;complexType&gt;
 *             &lt;complexContent&gt;
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *                 &lt;sequence&gt;
 *                   &lt;element name="By" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/&gt;
 *                   &lt;element name="EndOfOccurrences" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
 *                 &lt;/sequence&gt;
 *               &lt;/restriction&gt;
 *             &lt;/complexContent&gt;
 *           &lt;/complexType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="TimeZoneId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="UserEmail" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="OutlookResources" minOccurs="0"&gt;
 *           &lt;simpleType&gt;
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *         &lt;element name="OccurrenceOldStartTime" type="{http://www.w3.org/2001/XMLSchema}dateTime" minOccurs="0"/&gt;
 *         &lt;element name="OutlookRecipents" minOccurs="0"&gt;
 *           &lt;simpleType&gt;
 *             &lt;list itemType="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *           &lt;/simpleType&gt;
 *         &lt;/element&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;</pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "conferenceType", propOrder = {
    "conferenceId",
    "status",
    "subject",
    "description",
    "startTime",
    "earlyTime",
    "duration",
    "locationId",
    "testOnly",
    "sendingNotification",
    "client",
    "recordingMeetingWhenStart",
    "reccurencePatternChanged",
    "recipentsChanged",
    "addRecipents",
    "removePersonalTerminals",
    "checkTerminalConflicts",
    "monthly",
    "weekly",
    "daily",
    "recurrenceEnd",
    "timeZoneId",
    "userEmail",
    "outlookResources",
    "occurrenceOldStartTime",
    "outlookRecipents"
})
public class ConferenceType
    extends AbstractConferenceType
{

    // There is no root element annotation, so this type is only written nested inside another
    // element. Every element is optional, and reference fields stay null when their element is
    // absent. Output order follows propOrder; a new field must be listed there, or JAXB rejects
    // the class when building its context.
    @XmlElement(name = "ConferenceId")
    protected String conferenceId;
    @XmlElement(name = "Status")
    protected ConferenceStatusType status;
    @XmlElement(name = "Subject")
    protected String subject;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "StartTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar startTime;
    @XmlElement(name = "EarlyTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar earlyTime;
    // Held in xs:duration form; for example, PT1H30M is ninety minutes. Nothing here relates it to
    // startTime or earlyTime.
    @XmlElement(name = "Duration")
    protected Duration duration;
    @XmlElement(name = "LocationId")
    protected String locationId;
    // Boolean wrappers keep three states: null when the element is absent, and true or false when
    // it is sent.
    @XmlElement(name = "TestOnly")
    protected Boolean testOnly;
    @XmlElement(name = "SendingNotification")
    protected Boolean sendingNotification;
    // There is no @XmlElement here. Under field access, the element name defaults to the field
    // name, which gives the lowercase client element the schema expects. Renaming this field
    // renames the XML element.
    protected ClientType client;
    // These six flags are primitives, so an absent element and an explicit false both leave false,
    // matching defaultValue="false". Unlike the Boolean fields above, they are never null and are
    // always written on output.
    @XmlElement(name = "RecordingMeetingWhenStart", defaultValue = "false")
    protected boolean recordingMeetingWhenStart;
    @XmlElement(name = "ReccurencePatternChanged", defaultValue = "false")
    protected boolean reccurencePatternChanged;
    @XmlElement(name = "RecipentsChanged", defaultValue = "false")
    protected boolean recipentsChanged;
    @XmlElement(name = "AddRecipents", defaultValue = "false")
    protected boolean addRecipents;
    @XmlElement(name = "RemovePersonalTerminals", defaultValue = "false")
    protected boolean removePersonalTerminals;
    @XmlElement(name = "CheckTerminalConflicts", defaultValue = "false")
    protected boolean checkTerminalConflicts;
    // Monthly, Weekly and Daily are independent fields, and nothing here prevents more than one
    // being set at once.
    @XmlElement(name = "Monthly")
    protected RecurrenceMonthlyType monthly;
    @XmlElement(name = "Weekly")
    protected RecurrenceWeeklyType weekly;
    @XmlElement(name = "Daily")
    protected RecurrenceDailyType daily;
    // RecurrenceEnd is the nested class below. Both of its parts are optional, and nothing makes
    // them exclusive.
    @XmlElement(name = "RecurrenceEnd")
    protected RecurrenceEnd recurrenceEnd;
    @XmlElement(name = "TimeZoneId")
    protected String timeZoneId;
    @XmlElement(name = "UserEmail")
    protected String userEmail;
    // @XmlList packs all items into one element as whitespace-separated text, so an item
    // containing a space comes back split. For example, items "a b" and "c" are written as "a b c"
    // and read back as three items.
    @XmlList
    @XmlElement(name = "OutlookResources")
    protected List<String> outlookResources;
    @XmlElement(name = "OccurrenceOldStartTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar occurrenceOldStartTime;
    // Uses the same whitespace-separated single-element form as OutlookResources, with the same
    // splitting of items that contain spaces.
    @XmlList
    @XmlElement(name = "OutlookRecipents")
    protected List<String> outlookRecipents;

    /**
     * Gets the value of the conferenceId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getConferenceId() {
        return conferenceId;
    }

    /**
     * Sets the value of the conferenceId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setConferenceId(String value) {
        this.conferenceId = value;
    }

    /**
     * Gets the value of the status property.
     *
     * @return
     *     possible object is
     *     {@link ConferenceStatusType }
     *
     */
    public ConferenceStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     *
     * @param value
     *     allowed object is
     *     {@link ConferenceStatusType }
     *
     */
    public void setStatus(ConferenceStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the subject property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getSubject() {
        return subject;
    }

    /**
     * Sets the value of the subject property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setSubject(String value) {
        this.subject = value;
    }

    /**
     * Gets the value of the description property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Gets the value of the startTime property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getStartTime() {
        // Returns the stored, mutable calendar. Changing it changes this conference.
        return startTime;
    }

    /**
     * Sets the value of the startTime property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setStartTime(XMLGregorianCalendar value) {
        this.startTime = value;
    }

    /**
     * Gets the value of the earlyTime property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getEarlyTime() {
        return earlyTime;
    }

    /**
     * Sets the value of the earlyTime property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setEarlyTime(XMLGregorianCalendar value) {
        this.earlyTime = value;
    }

    /**
     * Gets the value of the duration property.
     *
     * @return
     *     possible object is
     *     {@link Duration }
     *
     */
    public Duration getDuration() {
        return duration;
    }

    /**
     * Sets the value of the duration property.
     *
     * @param value
     *     allowed object is
     *     {@link Duration }
     *
     */
    public void setDuration(Duration value) {
        this.duration = value;
    }

    /**
     * Gets the value of the locationId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocationId() {
        return locationId;
    }

    /**
     * Sets the value of the locationId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocationId(String value) {
        this.locationId = value;
    }

    /**
     * Gets the value of the testOnly property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isTestOnly() {
        // Returns null, not false, when TestOnly was absent, and unboxing that null throws
        // NullPointerException.
        return testOnly;
    }

    /**
     * Sets the value of the testOnly property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setTestOnly(Boolean value) {
        this.testOnly = value;
    }

    /**
     * Gets the value of the sendingNotification property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isSendingNotification() {
        // Returns null when SendingNotification was absent, so it cannot be unboxed directly
        // without a null check.
        return sendingNotification;
    }

    /**
     * Sets the value of the sendingNotification property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setSendingNotification(Boolean value) {
        this.sendingNotification = value;
    }

    /**
     * Gets the value of the client property.
     *
     * @return
     *     possible object is
     *     {@link ClientType }
     *
     */
    public ClientType getClient() {
        return client;
    }

    /**
     * Sets the value of the client property.
     *
     * @param value
     *     allowed object is
     *     {@link ClientType }
     *
     */
    public void setClient(ClientType value) {
        this.client = value;
    }

    /**
     * Gets the value of the recordingMeetingWhenStart property.
     *
     */
    public boolean isRecordingMeetingWhenStart() {
        return recordingMeetingWhenStart;
    }

    /**
     * Sets the value of the recordingMeetingWhenStart property.
     *
     */
    public void setRecordingMeetingWhenStart(boolean value) {
        this.recordingMeetingWhenStart = value;
    }

    /**
     * Gets the value of the reccurencePatternChanged property.
     *
     */
    public boolean isReccurencePatternChanged() {
        return reccurencePatternChanged;
    }

    /**
     * Sets the value of the reccurencePatternChanged property.
     *
     */
    public void setReccurencePatternChanged(boolean value) {
        this.reccurencePatternChanged = value;
    }

    /**
     * Gets the value of the recipentsChanged property.
     *
     */
    public boolean isRecipentsChanged() {
        return recipentsChanged;
    }

    /**
     * Sets the value of the recipentsChanged property.
     *
     */
    public void setRecipentsChanged(boolean value) {
        this.recipentsChanged = value;
    }

    /**
     * Gets the value of the addRecipents property.
     *
     */
    public boolean isAddRecipents() {
        return addRecipents;
    }

    /**
     * Sets the value of the addRecipents property.
     *
     */
    public void setAddRecipents(boolean value) {
        this.addRecipents = value;
    }

    /**
     * Gets the value of the removePersonalTerminals property.
     *
     */
    public boolean isRemovePersonalTerminals() {
        return removePersonalTerminals;
    }

    /**
     * Sets the value of the removePersonalTerminals property.
     *
     */
    public void setRemovePersonalTerminals(boolean value) {
        this.removePersonalTerminals = value;
    }

    /**
     * Gets the value of the checkTerminalConflicts property.
     *
     */
    public boolean isCheckTerminalConflicts() {
        return checkTerminalConflicts;
    }

    /**
     * Sets the value of the checkTerminalConflicts property.
     *
     */
    public void setCheckTerminalConflicts(boolean value) {
        this.checkTerminalConflicts = value;
    }

    /**
     * Gets the value of the monthly property.
     *
     * @return
     *     possible object is
     *     {@link RecurrenceMonthlyType }
     *
     */
    public RecurrenceMonthlyType getMonthly() {
        return monthly;
    }

    /**
     * Sets the value of the monthly property.
     *
     * @param value
     *     allowed object is
     *     {@link RecurrenceMonthlyType }
     *
     */
    public void setMonthly(RecurrenceMonthlyType value) {
        this.monthly = value;
    }

    /**
     * Gets the value of the weekly property.
     *
     * @return
     *     possible object is
     *     {@link RecurrenceWeeklyType }
     *
     */
    public RecurrenceWeeklyType getWeekly() {
        return weekly;
    }

    /**
     * Sets the value of the weekly property.
     *
     * @param value
     *     allowed object is
     *     {@link RecurrenceWeeklyType }
     *
     */
    public void setWeekly(RecurrenceWeeklyType value) {
        this.weekly = value;
    }

    /**
     * Gets the value of the daily property.
     *
     * @return
     *     possible object is
     *     {@link RecurrenceDailyType }
     *
     */
    public RecurrenceDailyType getDaily() {
        return daily;
    }

    /**
     * Sets the value of the daily property.
     *
     * @param value
     *     allowed object is
     *     {@link RecurrenceDailyType }
     *
     */
    public void setDaily(RecurrenceDailyType value) {
        this.daily = value;
    }

    /**
     * Gets the value of the recurrenceEnd property.
     *
     * @return
     *     possible object is
     *     {@link RecurrenceEnd }
     *
     */
    public RecurrenceEnd getRecurrenceEnd() {
        // Returns the nested object itself, or null when no RecurrenceEnd was sent.
        return recurrenceEnd;
    }

    /**
     * Sets the value of the recurrenceEnd property.
     *
     * @param value
     *     allowed object is
     *     {@link RecurrenceEnd }
     *
     */
    public void setRecurrenceEnd(RecurrenceEnd value) {
        this.recurrenceEnd = value;
    }

    /**
     * Gets the value of the timeZoneId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * Sets the value of the timeZoneId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setTimeZoneId(String value) {
        this.timeZoneId = value;
    }

    /**
     * Gets the value of the userEmail property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Sets the value of the userEmail property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setUserEmail(String value) {
        this.userEmail = value;
    }

    /**
     * Gets the value of the outlookResources property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outlookResources property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutlookResources().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getOutlookResources() {
        // The list is created on first access, so this getter never returns null. Even a read-only
        // call replaces the null field with an empty list.
        if (outlookResources == null) {
            outlookResources = new ArrayList<String>();
        }
        // Returns the live list, so additions and removals change this object directly. This is
        // why there is no setter.
        return this.outlookResources;
    }

    /**
     * Gets the value of the occurrenceOldStartTime property.
     *
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getOccurrenceOldStartTime() {
        return occurrenceOldStartTime;
    }

    /**
     * Sets the value of the occurrenceOldStartTime property.
     *
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *
     */
    public void setOccurrenceOldStartTime(XMLGregorianCalendar value) {
        this.occurrenceOldStartTime = value;
    }

    /**
     * Gets the value of the outlookRecipents property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the outlookRecipents property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOutlookRecipents().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getOutlookRecipents() {
        // The list is created lazily, as for outlookResources; after the first call the field is
        // never null.
        if (outlookRecipents == null) {
            outlookRecipents = new ArrayList<String>();
        }
        return this.outlookRecipents;
    }


    /**
     * <p>Java class for anonymous complex type.
     *
     * <p>The following schema fragment specifies the expected content contained within this class.
     *
     * <pre> &lt;complexType&gt;
     *   &lt;complexContent&gt;
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
     *       &lt;sequence&gt;
     *         &lt;element name="By" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/&gt;
     *         &lt;element name="EndOfOccurrences" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/&gt;
     *       &lt;/sequence&gt;
     *     &lt;/restriction&gt;
     *   &lt;/complexContent&gt;
     * &lt;/complexType&gt;</pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "by",
        "endOfOccurrences"
    })
    public static class RecurrenceEnd {

        // This is an anonymous schema type (name ""), so it appears only inside ConferenceType's
        // RecurrenceEnd element. By is declared as xs:date, so only the date part is exchanged.
        @XmlElement(name = "By")
        @XmlSchemaType(name = "date")
        protected XMLGregorianCalendar by;
        // Integer rather than int, so a missing EndOfOccurrences stays null instead of reading as
        // 0.
        @XmlElement(name = "EndOfOccurrences")
        protected Integer endOfOccurrences;

        /**
         * Gets the value of the by property.
         *
         * @return
         *     possible object is
         *     {@link XMLGregorianCalendar }
         *
         */
        public XMLGregorianCalendar getBy() {
            return by;
        }

        /**
         * Sets the value of the by property.
         *
         * @param value
         *     allowed object is
         *     {@link XMLGregorianCalendar }
         *
         */
        public void setBy(XMLGregorianCalendar value) {
            this.by = value;
        }

        /**
         * Gets the value of the endOfOccurrences property.
         *
         * @return
         *     possible object is
         *     {@link Integer }
         *
         */
        public Integer getEndOfOccurrences() {
            return endOfOccurrences;
        }

        /**
         * Sets the value of the endOfOccurrences property.
         *
         * @param value
         *     allowed object is
         *     {@link Integer }
         *
         */
        public void setEndOfOccurrences(Integer value) {
            this.endOfOccurrences = value;
        }

    }

}
