/*
 * Maps one handle record to the Cassandra user-defined type handledata in keyspace acs, using
 * DataStax mapper annotations whose field names come from the string constants. Apart from the
 * mapper, an instance can be built from a raw UDTValue and can write itself back into one with
 * populateUDTValue, field by field, so those two methods must change together whenever a field is
 * added or renamed. The two maps hold string pairs of endpoint and service data.
 */
package com.jaltatia.acs.domain;

import com.datastax.driver.core.UDTValue;
import com.datastax.driver.mapping.annotations.Field;
import com.datastax.driver.mapping.annotations.UDT;

import java.io.Serializable;
import java.util.Map;

/**
 * Handle data stored as the "handledata" user defined type.
 *
 */
@UDT(keyspace = "acs", name = "handledata")
public class HandleData implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String CATEGORY = "category";
    public static final String TYPE = "type";
    public static final String LABEL1 = "label1";
    public static final String LABEL2 = "label2";
    public static final String SPEED_ENBLED = "speedEnbl";
    public static final String ENDPOINT_DATA = "endpointData";
    public static final String SERVINCED_ATA = "serviceData";
    public static final String HANDLE_ID = "handleId";

    @Field(name = HANDLE_ID)
    private long handleId;
    @Field(name = CATEGORY)
    private String category;
    @Field(name = TYPE)
    private String type;
    @Field(name = LABEL1)
    private String label1;
    @Field(name = LABEL2)
    private String label2;
    @Field(name = SPEED_ENBLED)
    private boolean speedDialEnabled;
    @Field(name = ENDPOINT_DATA)
    private Map<String, String> endpointData;
    @Field(name = SERVINCED_ATA)
    private Map<String, String> serviceData;

    public HandleData() {

    }

    /**
     * Reads every field from the given UDT value by name, so it depends on each name existing in
     * that UDT.
     */
    public HandleData(UDTValue udtValue) {

        this.handleId = udtValue.getLong(HANDLE_ID);
        this.category = udtValue.getString(CATEGORY);
        this.type = udtValue.getString(TYPE);
        this.label1 = udtValue.getString(LABEL1);
        this.label2 = udtValue.getString(LABEL2);
        this.speedDialEnabled = udtValue.getBool(SPEED_ENBLED);
        // The endpoint map is read under the literal name endPointData rather than the
        // ENDPOINT_DATA constant; populateUDTValue writes it under the same literal, so the manual
        // read and write agree with each other.
        this.endpointData = udtValue.getMap("endPointData", String.class, String.class);
        this.serviceData = udtValue.getMap(SERVINCED_ATA, String.class, String.class);

    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public boolean isSpeedDialEnabled() {
        return speedDialEnabled;
    }

    public void setSpeedDialEnabled(boolean speedDialEnabled) {
        this.speedDialEnabled = speedDialEnabled;
    }

    public Map<String, String> getEndpointData() {
        return endpointData;
    }

    public void setEndpointData(Map<String, String> endpointData) {
        this.endpointData = endpointData;
    }

    public Map<String, String> getServiceData() {
        return serviceData;
    }

    public void setServiceData(Map<String, String> serviceData) {
        this.serviceData = serviceData;
    }

    public long getHandleId() {
        return handleId;
    }

    public void setHandleId(long handleId) {
        this.handleId = handleId;
    }

    @Override
    public String toString() {
        return "HandleData [handleId=" + handleId + " , category=" + category + ", type=" + type + ", label1=" + label1 + ", label2=" + label2 + ", speedDialEnabled="
                + speedDialEnabled + ", endpointData=" + endpointData + ", serviceData=" + serviceData + "]";
    }

    /**
     * Copies each field into the caller's UDT value under the same names the UDTValue constructor
     * reads, so a value written here can be read back by that constructor.
     */
    public void populateUDTValue(UDTValue udtValue) {
        udtValue.setLong(HANDLE_ID, this.handleId);
        udtValue.setString(CATEGORY, this.category);
        udtValue.setString(TYPE, this.type);
        udtValue.setString(LABEL1, this.label1);
        udtValue.setString(LABEL2, this.label2);
        udtValue.setBool(SPEED_ENBLED, this.speedDialEnabled);
        udtValue.setMap("endPointData", this.endpointData, String.class, String.class);
        udtValue.setMap(SERVINCED_ATA, this.serviceData, String.class, String.class);
    }

}
