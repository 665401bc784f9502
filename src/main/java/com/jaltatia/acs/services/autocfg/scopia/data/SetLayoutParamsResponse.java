/*
 * Binds the Set_Layout_Params_Response XML document; with no fields of its own, its content is
 * whatever MCUResponseType binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setLayoutParamsResponseType")
@XmlRootElement(name = "Set_Layout_Params_Response")
public class SetLayoutParamsResponse
    extends MCUResponseType
{


}
