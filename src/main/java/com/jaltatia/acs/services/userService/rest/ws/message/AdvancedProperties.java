/*
 * Holds two string settings, durationAfterLeft and terminationCondition, as a serializable message
 * object that JAXB binds to an advancedProperties XML element, with Jackson using the same root
 * name. Its accessors only store and return the values, with no checks.
 */
package com.jaltatia.acs.services.userService.rest.ws.message;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access makes JAXB read and write the private fields directly, so the element names come
 * from the field annotations and not from the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "advancedProperties")
@JsonRootName(value = "advancedProperties")
public class AdvancedProperties implements Serializable {

    @XmlElement(name = "durationAfterLeft")
    private String durationAfterLeft;
    
    
    @XmlElement(name = "terminationCondition")
    private String terminationCondition;


    public String getDurationAfterLeft() {
        return durationAfterLeft;
    }


    public void setDurationAfterLeft(String durationAfterLeft) {
        this.durationAfterLeft = durationAfterLeft;
    }


    public String getTerminationCondition() {
        return terminationCondition;
    }


    public void setTerminationCondition(String terminationCondition) {
        this.terminationCondition = terminationCondition;
    }

    @Override
    public String toString() {
        return "AdvancedProperties{" +
                "durationAfterLeft='" + durationAfterLeft + '\'' +
                ", terminationCondition='" + terminationCondition + '\'' +
                '}';
    }
}
