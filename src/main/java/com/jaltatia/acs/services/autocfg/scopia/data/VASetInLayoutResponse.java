/*
 * Binds the VA_Set_In_Layout_Response root element; it declares no fields of its own, so its
 * content is whatever MCUResponseType carries.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "vaSetInLayoutResponseType")
@XmlRootElement(name = "VA_Set_In_Layout_Response")
public class VASetInLayoutResponse extends MCUResponseType {
}
