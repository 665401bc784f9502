package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Search criteria of a request. The code sets no criteria, so no content is declared.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dictionaryType", propOrder = {})
public class DictionaryType {

    /**
     * One criterion.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class Entry {
    }
}
