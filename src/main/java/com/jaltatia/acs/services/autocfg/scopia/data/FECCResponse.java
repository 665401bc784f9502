/*
 * Binds the FECC_Response root element. The class adds no fields of its own beyond those of
 * MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "feccResponseType")
@XmlRootElement(name = "FECC_Response")
public class FECCResponse
    extends MCUResponseType
{
}
