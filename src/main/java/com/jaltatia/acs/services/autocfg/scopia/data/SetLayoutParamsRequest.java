/*
 * Binds the Set_Layout_Params_Request XML document, nesting a VideoGeometry2Type and an
 * OutputParamsType under the fields of LayoutRequestType. They are written as Video_Geometry, then
 * Output_Params.
 */
package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setLayoutParamsRequestType", propOrder = {
    "videoGeometry",
    "outputParams"
})
@XmlRootElement(name = "Set_Layout_Params_Request")
public class SetLayoutParamsRequest
    extends LayoutRequestType
{

    // Both nested objects are stored by reference, not copied, so changes made to them after
    // setting still show up when the request is marshalled. A null child is left out despite
    // required.
    @XmlElement(name = "Video_Geometry", required = true)
    protected VideoGeometry2Type videoGeometry;
    @XmlElement(name = "Output_Params", required = true)
    protected OutputParamsType outputParams;

    
    public VideoGeometry2Type getVideoGeometry() {
        return videoGeometry;
    }

    
    public void setVideoGeometry(VideoGeometry2Type value) {
        this.videoGeometry = value;
    }

    
    public OutputParamsType getOutputParams() {
        return outputParams;
    }

    
    public void setOutputParams(OutputParamsType value) {
        this.outputParams = value;
    }

}
