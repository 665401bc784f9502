package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for mediaTypeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="mediaTypeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="AudioOnly"/>
 *     &lt;enumeration value="RichMedia"/>
 *     &lt;enumeration value="PresentationOnly"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "mediaTypeType")
@XmlEnum()
public enum MediaTypeType {
	/**
	 * Each constant carries its XML token. The Java constant can be renamed freely, but changing
	 * the string changes the value on the wire.
	 */
	@XmlEnumValue("AudioOnly")
	AUDIO_ONLY("AudioOnly"),

	@XmlEnumValue("RichMedia")
	RICH_MEDIA("RichMedia"),

	@XmlEnumValue("PresentationOnly")
	PRESENTATION_ONLY("PresentationOnly");
	private final String value;

	MediaTypeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive. An unknown value, or null, throws
	 * IllegalArgumentException.
	 */
	public static MediaTypeType fromValue(String v) {
		for (MediaTypeType c : MediaTypeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
