package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for recurrenceWeeklyType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "recurrenceWeeklyType", propOrder = { "numberOfEveryWeek", "dayOfWeeks" })
public class RecurrenceWeeklyType {

    // Primitive int, so a missing NumberOfEveryWeek element reads back as 0, and a value is always
    // written on marshal. No range is checked here.
    @XmlElement(name = "NumberOfEveryWeek")
    protected int numberOfEveryWeek;

    // Required by the schema, but nothing here stops an empty list from being marshalled.
    @XmlElement(name = "DayOfWeek", required = true)
    protected List<DayOfWeekType> dayOfWeeks;

    /**
     * Gets the value of the numberOfEveryWeek property.
     *
     */
    public int getNumberOfEveryWeek() {
        return numberOfEveryWeek;
    }

    /**
     * Sets the value of the numberOfEveryWeek property.
     *
     */
    public void setNumberOfEveryWeek(int value) {
        this.numberOfEveryWeek = value;
    }

    /**
     * Gets the value of the dayOfWeeks property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dayOfWeeks property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getDayOfWeeks().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DayOfWeekType }
     *
     *
     */
    public List<DayOfWeekType> getDayOfWeeks() {
        // The field stays null until the first call, so read it through this getter and not
        // directly.
        if (dayOfWeeks == null) {
            dayOfWeeks = new ArrayList<>();
        }
        return this.dayOfWeeks;
    }
}
