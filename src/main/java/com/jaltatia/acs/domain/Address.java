/*
 * Converts an address between this object and the "addressdata" type of the "acs" keyspace in two
 * ways. The driver's mapper uses the annotated fields, while the UDTValue constructor and
 * populateUDTValue copy each field by hand. Both ways use the same name constants. Callers fill an
 * instance through its setters or by reading a stored value, and it has no getters.
 */
package com.jaltatia.acs.domain;

import com.datastax.driver.core.UDTValue;
import com.datastax.driver.mapping.annotations.Field;
import com.datastax.driver.mapping.annotations.UDT;

import java.io.Serializable;
import java.util.Map;

/**
 * Address data stored as the "addressdata" user defined type.
 */
@UDT(keyspace = "acs", name = "addressdata")
public class Address implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * These constants name the fields both in the annotations and in the manual get and set calls,
     * so changing one changes both paths, and each must match a field of the stored type.
     */
    public static final String ADDRESS_ID = "addressId";
    public static final String STREET_ADDRESS = "streetAddress";
    public static final String COMPANY = "company";
    public static final String LOCATION = "location";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String POSTAL_CODE = "postalCode";
    public static final String DEPARTMENT = "department";
    public static final String WORK_ROOM_NO = "workRoomNo";
    public static final String SERVICE_DATA = "serviceData";

    /**
     * addressId has no setter, so it only gets a value from a UDTValue; an instance built with the
     * no-arg constructor writes 0.
     */
    @Field(name = ADDRESS_ID)
    private long addressId;
    @Field(name = STREET_ADDRESS)
    private String streetAddress;
    @Field(name = COMPANY)
    private String company;
    @Field(name = LOCATION)
    private String location;
    @Field(name = CITY)
    private String city;
    @Field(name = STATE)
    private String state;
    @Field(name = COUNTRY)
    private String country;
    @Field(name = POSTAL_CODE)
    private String postalCode;
    @Field(name = DEPARTMENT)
    private String department;
    @Field(name = WORK_ROOM_NO)
    private String workRoomNo;
    @Field(name = SERVICE_DATA)
    private Map<String, String> serviceData;

    /**
     * The mapper needs this no-arg constructor to create instances before filling the annotated
     * fields.
     */
    public Address() {
    }

    /**
     * Reads every field by name. For a null stored value the driver gives 0 for the long.
     */
    public Address(UDTValue udtValue) {
        // The given value must come from the addressdata type, since each read looks a field up by
        // name and fails on a name the type lacks.
        this.addressId = udtValue.getLong(ADDRESS_ID);
        this.streetAddress = udtValue.getString(STREET_ADDRESS);
        this.company = udtValue.getString(COMPANY);
        this.location = udtValue.getString(LOCATION);
        this.city = udtValue.getString(CITY);
        this.state = udtValue.getString(STATE);
        this.country = udtValue.getString(COUNTRY);
        this.postalCode = udtValue.getString(POSTAL_CODE);
        this.department = udtValue.getString(DEPARTMENT);
        this.workRoomNo = udtValue.getString(WORK_ROOM_NO);
        this.serviceData = udtValue.getMap(SERVICE_DATA, String.class, String.class);
    }

    /**
     * Writes every field into the given value of the "addressdata" type.
     */
    public void populateUDTValue(UDTValue udtValue) {
        // Every field is written, including nulls, so any field not set on this object overwrites
        // the stored one with null, or with 0 for addressId.
        udtValue.setLong(ADDRESS_ID, addressId);
        udtValue.setString(STREET_ADDRESS, streetAddress);
        udtValue.setString(COMPANY, company);
        udtValue.setString(LOCATION, location);
        udtValue.setString(CITY, city);
        udtValue.setString(STATE, state);
        udtValue.setString(COUNTRY, country);
        udtValue.setString(POSTAL_CODE, postalCode);
        udtValue.setString(DEPARTMENT, department);
        udtValue.setString(WORK_ROOM_NO, workRoomNo);
        // The map is handed to the driver as held here, so a null map is written as null.
        udtValue.setMap(SERVICE_DATA, serviceData);
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setWorkRoomNo(String workRoomNo) {
        this.workRoomNo = workRoomNo;
    }

    public void setServiceData(Map<String, String> serviceData) {
        this.serviceData = serviceData;
    }
}
