package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to delete an organization.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteOrganizationRequest", propOrder = {})
public class DeleteOrganizationRequest extends MCURequestType {
}
