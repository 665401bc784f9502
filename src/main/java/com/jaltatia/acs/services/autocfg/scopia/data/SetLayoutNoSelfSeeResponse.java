/*
 * Binds the Set_Layout_No_Self_See_Response XML document; with no fields of its own, its content
 * is whatever MCUResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setLayoutNoSelfSeeResponseType")
@XmlRootElement(name = "Set_Layout_No_Self_See_Response")
public class SetLayoutNoSelfSeeResponse
    extends MCUResponseType
{


}
