/*
 * Defines the FECC_Request root element on top of MCURequestType. It targets one participant (PID)
 * in a conference (ConfGID), with optional ChairID values. It carries a required ActionType and an
 * optional SensitivityType. Callers set the fields and add chair IDs through the live list, then
 * marshal the object.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the output sequence: ConfGID, ChairID entries, PID, Action, then Sensitivity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "feccRequestType", propOrder = {
        "confGID",
        "chairIDs",
        "pid",
        "action",
        "sensitivity"
})
@XmlRootElement(name = "FECC_Request")
public class FECCRequest
    extends MCURequestType
{
    @XmlElement(name = "ConfGID", required = true)
    protected String confGID;
    // ChairID may occur zero or more times. Each list entry becomes one element.
    @XmlElement(name = "ChairID")
    protected List<String> chairIDs;
    @XmlElement(name = "PID", required = true)
    protected String pid;
    @XmlElement(name = "Action", required = true)
    protected ActionType action;
    // Sensitivity is not marked required. Leaving it null means it is simply unset, unlike Action,
    // which the schema requires.
    @XmlElement(name = "Sensitivity")
    protected SensitivityType sensitivity;
    public String getConfGID() {
        return confGID;
    }
    public void setConfGID(String value) {
        this.confGID = value;
    }
    // The list is created on first access and returned live. There is no setter, so chair IDs are
    // set only by changing this list.
    public List<String> getChairIDs() {
        if (chairIDs == null) {
            chairIDs = new ArrayList<String>();
        }
        return this.chairIDs;
    }
    public String getPID() {
        return pid;
    }
    public void setPID(String value) {
        this.pid = value;
    }
    public ActionType getAction() {
        return action;
    }
    public void setAction(ActionType value) {
        this.action = value;
    }
    public SensitivityType getSensitivity() {
        return sensitivity;
    }
    public void setSensitivity(SensitivityType value) {
        this.sensitivity = value;
    }
}
