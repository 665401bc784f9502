package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for conflictCategoryType.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="conflictCategoryType"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN"&gt;
 *     &lt;enumeration value="USER"/&gt;
 *     &lt;enumeration value="TERMINAL"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlType(name = "conflictCategoryType")
@XmlEnum
public enum ConflictCategoryType {

    USER,
    TERMINAL;

    public String value() {
        return name();
    }

    public static ConflictCategoryType fromValue(String v) {
        return valueOf(v);
    }

}
