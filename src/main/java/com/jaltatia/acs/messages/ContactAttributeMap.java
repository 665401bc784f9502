/*
 * Declares a String-to-String map that JAXB binds through ContactAttributeMapImpl.Adapter.
 */
package com.jaltatia.acs.messages;

import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlJavaTypeAdapter(ContactAttributeMapImpl.Adapter.class)
public interface ContactAttributeMap extends Map<String, String> {

}
