/*
 * Defines the Start_Client_Control_Request root element. It adds a single UserToken element after
 * whatever the MCURequestType base class binds.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "startClientControlRequestType", propOrder = {
    "userToken"
})
@XmlRootElement(name = "Start_Client_Control_Request")
public class StartClientControlRequest extends MCURequestType {

    // required = true only marks the element mandatory in a schema derived from this class;
    // nothing in this class checks it.
    @XmlElement(name = "UserToken", required = true)
    protected String userToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String value) {
        this.userToken = value;
    }

}
