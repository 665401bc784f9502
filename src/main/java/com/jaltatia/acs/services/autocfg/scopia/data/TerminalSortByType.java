/*
 * Lists the two sort keys for terminals, each carrying the exact string used in XML.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "terminalSortByType")
@XmlEnum
public enum TerminalSortByType {

    NAME("NAME"),
    /**
     * The constant E_164 reads and writes as E164.
     */
    @XmlEnumValue("E164")
    E_164("E164");

    private final String value;

    TerminalSortByType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches on the stored string, not the constant name, so fromValue("E_164") fails. Null or
     * unknown input throws IllegalArgumentException.
     */
    public static TerminalSortByType fromValue(String v) {
        for (TerminalSortByType c: TerminalSortByType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
