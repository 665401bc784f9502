package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recurrenceMonthlyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recurrenceMonthlyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NumberOfEveryMonth" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="DayOfNumberOfEveryMonth" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="WeekOfMonth" type="{}weekOfMonthType"/>
 *                   &lt;element name="DayOfWeek" type="{}dayRecurrenceType"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="DayOfMonth" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recurrenceMonthlyType", propOrder = {
    "numberOfEveryMonth",
    "dayOfNumberOfEveryMonth",
    "dayOfMonth"
})
public class RecurrenceMonthlyType {

    // Primitive int because the element is required. It is always marshalled, as 0 if never set,
    // and cannot signal absence.
    @XmlElement(name = "NumberOfEveryMonth")
    protected int numberOfEveryMonth;
    // DayOfNumberOfEveryMonth and DayOfMonth are both optional and independent here. The class
    // allows both, one or neither, and leaves any choice between them to callers.
    @XmlElement(name = "DayOfNumberOfEveryMonth")
    protected DayOfNumberOfEveryMonth dayOfNumberOfEveryMonth;
    // Boxed so that null omits DayOfMonth. Any int is accepted, with no check against month
    // length.
    @XmlElement(name = "DayOfMonth")
    protected Integer dayOfMonth;

    /**
     * Gets the value of the numberOfEveryMonth property.
     * 
     */
    public int getNumberOfEveryMonth() {
        // Returns 0 both when the value was 0 and when the input lacked the element, because the
        // field is primitive.
        return numberOfEveryMonth;
    }

    /**
     * Sets the value of the numberOfEveryMonth property.
     * 
     */
    public void setNumberOfEveryMonth(int value) {
        this.numberOfEveryMonth = value;
    }

    /**
     * Gets the value of the dayOfNumberOfEveryMonth property.
     * 
     * @return
     *     possible object is
     *     {@link DayOfNumberOfEveryMonth }
     *     
     */
    public DayOfNumberOfEveryMonth getDayOfNumberOfEveryMonth() {
        // Null when the element was absent, so check before reading WeekOfMonth or DayOfWeek.
        return dayOfNumberOfEveryMonth;
    }

    /**
     * Sets the value of the dayOfNumberOfEveryMonth property.
     * 
     * @param value
     *     allowed object is
     *     {@link DayOfNumberOfEveryMonth }
     *     
     */
    public void setDayOfNumberOfEveryMonth(DayOfNumberOfEveryMonth value) {
        this.dayOfNumberOfEveryMonth = value;
    }

    /**
     * Gets the value of the dayOfMonth property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDayOfMonth() {
        return dayOfMonth;
    }

    /**
     * Sets the value of the dayOfMonth property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDayOfMonth(Integer value) {
        this.dayOfMonth = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="WeekOfMonth" type="{}weekOfMonthType"/>
     *         &lt;element name="DayOfWeek" type="{}dayRecurrenceType"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "weekOfMonth",
        "dayOfWeek"
    })
    public static class DayOfNumberOfEveryMonth {

        // The class is static so JAXB can create it without an outer instance, and its empty type
        // name maps it to the schema's anonymous type. Both fields are required, yet either may be
        // null after partial input or a partial set.
        @XmlElement(name = "WeekOfMonth", required = true)
        protected WeekOfMonthType weekOfMonth;
        // WeekOfMonth and DayOfWeek go together. Setting only one marshals a
        // DayOfNumberOfEveryMonth element that lacks the other, with no error.
        @XmlElement(name = "DayOfWeek", required = true)
        protected DayRecurrenceType dayOfWeek;

        /**
         * Gets the value of the weekOfMonth property.
         * 
         * @return
         *     possible object is
         *     {@link WeekOfMonthType }
         *     
         */
        public WeekOfMonthType getWeekOfMonth() {
            return weekOfMonth;
        }

        /**
         * Sets the value of the weekOfMonth property.
         * 
         * @param value
         *     allowed object is
         *     {@link WeekOfMonthType }
         *     
         */
        public void setWeekOfMonth(WeekOfMonthType value) {
            this.weekOfMonth = value;
        }

        /**
         * Gets the value of the dayOfWeek property.
         * 
         * @return
         *     possible object is
         *     {@link DayRecurrenceType }
         *     
         */
        public DayRecurrenceType getDayOfWeek() {
            return dayOfWeek;
        }

        /**
         * Sets the value of the dayOfWeek property.
         * 
         * @param value
         *     allowed object is
         *     {@link DayRecurrenceType }
         *     
         */
        public void setDayOfWeek(DayRecurrenceType value) {
            this.dayOfWeek = value;
        }

    }

}
