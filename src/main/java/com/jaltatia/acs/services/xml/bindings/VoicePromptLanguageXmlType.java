package com.jaltatia.acs.services.xml.bindings;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A language the iView 9.0 server can play its voice prompts in.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VoicePromptLanguageXmlType", propOrder = { "code", "name" })
public class VoicePromptLanguageXmlType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Name")
    protected String name;
}
