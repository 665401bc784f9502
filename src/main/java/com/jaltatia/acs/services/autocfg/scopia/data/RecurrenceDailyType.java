package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for recurrenceDailyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="recurrenceDailyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EveryWeekDay" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="NumberOfEveryDay" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recurrenceDailyType", propOrder = {
    "everyWeekDay",
    "numberOfEveryDay"
})
public class RecurrenceDailyType {

    // Both fields are boxed so that null can mean the element was absent. The class neither
    // requires either one to be set nor forbids setting both.
    @XmlElement(name = "EveryWeekDay")
    protected Boolean everyWeekDay;
    // Any int is accepted, including zero or negative values, with no range check here.
    @XmlElement(name = "NumberOfEveryDay")
    protected Integer numberOfEveryDay;

    /**
     * Gets the value of the everyWeekDay property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEveryWeekDay() {
        // Returns Boolean, not boolean. Using it directly in a condition unboxes it and throws
        // NullPointerException when the element was absent.
        return everyWeekDay;
    }

    /**
     * Sets the value of the everyWeekDay property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEveryWeekDay(Boolean value) {
        this.everyWeekDay = value;
    }

    /**
     * Gets the value of the numberOfEveryDay property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumberOfEveryDay() {
        return numberOfEveryDay;
    }

    /**
     * Sets the value of the numberOfEveryDay property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumberOfEveryDay(Integer value) {
        this.numberOfEveryDay = value;
    }

}
