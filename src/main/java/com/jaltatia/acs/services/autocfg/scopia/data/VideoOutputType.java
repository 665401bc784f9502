package com.jaltatia.acs.services.autocfg.scopia.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for videoOutputType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "videoOutputType", propOrder = { "videoOutputID",
	"currentBitRate", "maxBitRate", "minBitRate", "canUpdateBitRate",
	"currentFrameRate", "maxFrameRate", "canUpdateFrameRate",
	"currentCodec", "canUpdateCodec", "qualiVisionLevel" })
public class VideoOutputType {

    // Every unsignedInt element here is held in a long because its range, 0 to 4294967295, passes
    // the int maximum of 2147483647. The setters accept any long, negatives included, so keeping
    // values in range is up to callers.
    @XmlElement(name = "VideoOutputID")
    @XmlSchemaType(name = "unsignedInt")
    protected long videoOutputID;
    @XmlElement(name = "CurrentBitRate")
    @XmlSchemaType(name = "unsignedInt")
    protected long currentBitRate;
    // Nothing keeps MinBitRate <= CurrentBitRate <= MaxBitRate; each setter stores its value
    // alone.
    @XmlElement(name = "MaxBitRate")
    @XmlSchemaType(name = "unsignedInt")
    protected long maxBitRate;
    @XmlElement(name = "MinBitRate")
    @XmlSchemaType(name = "unsignedInt")
    protected long minBitRate;
    // Primitive booleans read false when the element is absent, so a missing flag cannot be told
    // apart from an explicit false.
    @XmlElement(name = "CanUpdateBitRate")
    protected boolean canUpdateBitRate;
    // Frame rates are plain signed ints, unlike the bit rates. An absent element reads 0.
    @XmlElement(name = "CurrentFrameRate")
    protected int currentFrameRate;
    @XmlElement(name = "MaxFrameRate")
    protected int maxFrameRate;
    @XmlElement(name = "CanUpdateFrameRate")
    protected boolean canUpdateFrameRate;
    // required only shapes the schema. Without schema validation, a missing CurrentCodec still
    // leaves null here.
    @XmlElement(name = "CurrentCodec", required = true)
    protected String currentCodec;
    @XmlElement(name = "CanUpdateCodec")
    protected boolean canUpdateCodec;
    // Optional text; null when the element is absent.
    @XmlElement(name = "QualiVisionLevel")
    protected String qualiVisionLevel;

    /**
     * Gets the value of the videoOutputID property.
     * 
     */
    public long getVideoOutputID() {
	return videoOutputID;
    }

    /**
     * Sets the value of the videoOutputID property.
     * 
     */
    public void setVideoOutputID(long value) {
	this.videoOutputID = value;
    }

    /**
     * Gets the value of the currentBitRate property.
     * 
     */
    public long getCurrentBitRate() {
	return currentBitRate;
    }

    /**
     * Sets the value of the currentBitRate property.
     * 
     */
    public void setCurrentBitRate(long value) {
	this.currentBitRate = value;
    }

    /**
     * Gets the value of the maxBitRate property.
     * 
     */
    public long getMaxBitRate() {
	return maxBitRate;
    }

    /**
     * Sets the value of the maxBitRate property.
     * 
     */
    public void setMaxBitRate(long value) {
	this.maxBitRate = value;
    }

    /**
     * Gets the value of the minBitRate property.
     * 
     */
    public long getMinBitRate() {
	return minBitRate;
    }

    /**
     * Sets the value of the minBitRate property.
     * 
     */
    public void setMinBitRate(long value) {
	this.minBitRate = value;
    }

    /**
     * Gets the value of the canUpdateBitRate property.
     * 
     */
    public boolean isCanUpdateBitRate() {
	return canUpdateBitRate;
    }

    /**
     * Sets the value of the canUpdateBitRate property.
     * 
     */
    public void setCanUpdateBitRate(boolean value) {
	this.canUpdateBitRate = value;
    }

    /**
     * Gets the value of the currentFrameRate property.
     * 
     */
    public int getCurrentFrameRate() {
	return currentFrameRate;
    }

    /**
     * Sets the value of the currentFrameRate property.
     * 
     */
    public void setCurrentFrameRate(int value) {
	this.currentFrameRate = value;
    }

    /**
     * Gets the value of the maxFrameRate property.
     * 
     */
    public int getMaxFrameRate() {
	return maxFrameRate;
    }

    /**
     * Sets the value of the maxFrameRate property.
     * 
     */
    public void setMaxFrameRate(int value) {
	this.maxFrameRate = value;
    }

    /**
     * Gets the value of the canUpdateFrameRate property.
     * 
     */
    public boolean isCanUpdateFrameRate() {
	return canUpdateFrameRate;
    }

    /**
     * Sets the value of the canUpdateFrameRate property.
     * 
     */
    public void setCanUpdateFrameRate(boolean value) {
	this.canUpdateFrameRate = value;
    }

    /**
     * Gets the value of the currentCodec property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCurrentCodec() {
	return currentCodec;
    }

    /**
     * Sets the value of the currentCodec property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setCurrentCodec(String value) {
	this.currentCodec = value;
    }

    /**
     * Gets the value of the canUpdateCodec property.
     * 
     */
    public boolean isCanUpdateCodec() {
	return canUpdateCodec;
    }

    /**
     * Sets the value of the canUpdateCodec property.
     * 
     */
    public void setCanUpdateCodec(boolean value) {
	this.canUpdateCodec = value;
    }

    /**
     * Gets the value of the qualiVisionLevel property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getQualiVisionLevel() {
	return qualiVisionLevel;
    }

    /**
     * Sets the value of the qualiVisionLevel property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setQualiVisionLevel(String value) {
	this.qualiVisionLevel = value;
    }

}
