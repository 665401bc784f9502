/*
 * Maps the Delete_Organization_Response root element. It declares no fields, so everything it
 * holds comes from MCUResponseType.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteOrganizationResponseType")
@XmlRootElement(name = "Delete_Organization_Response")
public class DeleteOrganizationResponse
        extends MCUResponseType {

}
