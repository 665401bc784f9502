package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoSubFrameType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoSubFrameType", propOrder = { "topLeftX", "topLeftY",
	"bottomRightX", "bottomRightY", "zOrder" })
public class VideoSubFrameType {

    // Coordinates are unsignedInt held in long. The setters accept any long, negatives included.
    @XmlElement(name = "TopLeftX")
    @XmlSchemaType(name = "unsignedInt")
    protected long topLeftX;
    @XmlElement(name = "TopLeftY")
    @XmlSchemaType(name = "unsignedInt")
    protected long topLeftY;
    // Nothing keeps the bottom-right corner at or past the top-left. A frame from (10,20) to
    // (110,80) is 100 wide and 60 high only while callers keep that order.
    @XmlElement(name = "BottomRightX")
    @XmlSchemaType(name = "unsignedInt")
    protected long bottomRightX;
    @XmlElement(name = "BottomRightY")
    @XmlSchemaType(name = "unsignedInt")
    protected long bottomRightY;
    // An absent ZOrder reads 0, the same as an explicit 0.
    @XmlElement(name = "ZOrder")
    @XmlSchemaType(name = "unsignedInt")
    protected long zOrder;

    /**
     * Gets the value of the topLeftX property.
     * 
     */
    public long getTopLeftX() {
	return topLeftX;
    }

    /**
     * Sets the value of the topLeftX property.
     * 
     */
    public void setTopLeftX(long value) {
	this.topLeftX = value;
    }

    /**
     * Gets the value of the topLeftY property.
     * 
     */
    public long getTopLeftY() {
	return topLeftY;
    }

    /**
     * Sets the value of the topLeftY property.
     * 
     */
    public void setTopLeftY(long value) {
	this.topLeftY = value;
    }

    /**
     * Gets the value of the bottomRightX property.
     * 
     */
    public long getBottomRightX() {
	return bottomRightX;
    }

    /**
     * Sets the value of the bottomRightX property.
     * 
     */
    public void setBottomRightX(long value) {
	this.bottomRightX = value;
    }

    /**
     * Gets the value of the bottomRightY property.
     * 
     */
    public long getBottomRightY() {
	return bottomRightY;
    }

    /**
     * Sets the value of the bottomRightY property.
     * 
     */
    public void setBottomRightY(long value) {
	this.bottomRightY = value;
    }

    /**
     * Gets the value of the zOrder property.
     * 
     */
    public long getZOrder() {
	return zOrder;
    }

    /**
     * Sets the value of the zOrder property.
     * 
     */
    public void setZOrder(long value) {
	this.zOrder = value;
    }

}
