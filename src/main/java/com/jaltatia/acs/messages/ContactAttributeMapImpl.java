/*
 * A HashMap of attribute names to values that also implements ContactAttributeMap, with a JAXB
 * adapter so XML binding can work on the interface through this concrete class.
 */
package com.jaltatia.acs.messages;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * The map behind {@link ContactAttributeMap}: attribute name to value.
 */
public class ContactAttributeMapImpl extends HashMap<String, String> implements ContactAttributeMap {

    private static final long serialVersionUID = 1L;

    public ContactAttributeMapImpl() {
    }

    public ContactAttributeMapImpl(Map<String, String> values) {
        super(values);
    }

    /**
     * Lets JAXB bind the interface through this class.
     */
    public static class Adapter extends XmlAdapter<ContactAttributeMapImpl, ContactAttributeMap> {

        @Override
        public ContactAttributeMap unmarshal(ContactAttributeMapImpl value) {
            // Returned as is, since the bound class already is a ContactAttributeMap.
            return value;
        }

        @Override
        public ContactAttributeMapImpl marshal(ContactAttributeMap value) {
            // Copies the entries into a new map, so marshalling any ContactAttributeMap
            // implementation yields this class; null stays null.
            return value == null ? null : new ContactAttributeMapImpl(value);
        }
    }
}
