/*
 * Describes one network identifier of a contact as a category byte, an optional sub category, an
 * integer type and a string value, along with the set of sources it came from and a map of extra
 * properties. Identity rests only on category, type and the value compared ignoring case, so
 * equals and hashCode ignore sub category, sources and properties, and isSameType checks the first
 * two alone. The constructors differ in how the source set starts: the three-argument form adds
 * EXCHANGE, and the others add the given source only when it is not null.
 */
package com.jaltatia.acs.domain;

import com.jaltatia.acs.enums.ContactSource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a network identifier of a contact, made of category, sub category,
 * type and value, together with the sources it came from.
 */
public class NetID implements Serializable {

    private static final long serialVersionUID = 2889254932654651825L;
    /**
     * Multiplier that hashCode uses to combine the three identity fields.
     */
    private static final int TWENTY_NINE = 29;

    public static final String CATEGORY = "categ";
    public static final String TYPE = "type";
    public static final String VALUE = "val";

    private byte category;
    private String subCatergory;
    
    private int type;
    private String value;
    private Set<ContactSource> sources = new HashSet<ContactSource>();
    private Map<String,String> propertiesMap = new HashMap<>();

    public NetID() {

    }

    public NetID(byte category, int type, String value) {

        this.category = category;
        this.type = type;
        this.value = value;
        this.sources.add(ContactSource.EXCHANGE);
    }

    public NetID(byte category, int type, String value, ContactSource source) {

        this.category = category;
        this.type = type;
        this.value = value;
        if (source != null) {
            this.sources.add(source);
        }
    }

    /**
     * Stores propMap as given, so unlike setPropertiesMap a null map is kept and
     * addToPropertiesMap would then fail on it.
     */
    public NetID(byte category, String subCategory, int type, String value, ContactSource source,Map<String,String> propMap) {

        this.category = category;
        this.subCatergory = subCategory;
        this.type = type;
        this.value = value;
        if (source != null) {
            this.sources.add(source);
        }
        this.propertiesMap = propMap;
    }

    @Override
    public String toString() {
        // Joins category, sub category, type and value with colons; an unset sub category prints
        // as null, e.g. 2:null:3:ab.
        return this.getCategory() + ":" + this.getSubCatergory() + ":" + this.getType() + ":" + this.getValue();
    }

    // category, type and case-insensitive value make up the identity
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        // Uses instanceof, so a subclass instance can equal a plain NetID when the identity fields
        // match.
        if (!(o instanceof NetID)) {
            return false;
        }

        NetID ob = (NetID) o;

        if (this.getCategory() != ob.getCategory()) {
            return false;
        }
        if (this.getType() != ob.getType()) {
            return false;
        }

        if (null != this.getValue() ? !this.getValue().equalsIgnoreCase(ob.getValue()) : ob.getValue() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        int result = this.getCategory();
        result = TWENTY_NINE * result + Integer.valueOf(this.getType()).hashCode();
        // Upper-cases the value before hashing so that values equal ignoring case hash alike.
        // Example: category 2, type 3, value "ab" gives 2*29+3 = 61, then 61*29 plus
        // "AB".hashCode() (65*31+66 = 2081) = 1769+2081 = 3850.
        result = TWENTY_NINE * result + (this.getValue() != null ? this.getValue().toUpperCase().hashCode() : 0);

        return result;
    }

    public void setCategory(byte category) {
  
        this.category = category;

    }

    public byte getCategory() {

        return this.category;

    }

    public void setType(int type) {

        this.type = type;

    }

    public int getType() {

        return this.type;

    }

    public void setValue(String value) {

        this.value = value;

    }

    public String getValue() {

        return this.value;

    }

    /**
     * @return the subCatergory
     */
    public String getSubCatergory() {
        return subCatergory;
    }

    /**
     * @param subCatergory
     *            the subCatergory to set
     */
    public void setSubCatergory(String subCatergory) {
        this.subCatergory = subCatergory;
    }

    public Map<String,String> getPropertiesMap() {

        return propertiesMap;

    }

    /**
     * Replaces the properties map; a null map is ignored.
     */
    public void setPropertiesMap(Map<String,String> propertiesMap) {
    
        if (null != propertiesMap) {
            this.propertiesMap = propertiesMap;
        }
    }

    public void addToPropertiesMap(String key, String value) {
        this.propertiesMap.put(key, value);
    }

    public void removefromPropertiesMap(String key) {
        this.propertiesMap.remove(key);
    }

    /**
     * @return the sources
     */
    public Set<ContactSource> getSources() {
        // Returns the live set, so changes made by the caller alter this object's sources.
        return sources;
    }

    /**
     * @param sources
     *            the sources to set
     */
    public void setSources(Set<ContactSource> sources) {
        // Copies the given set, so later changes to the caller's set do not reach this object; a
        // null argument makes the HashSet copy throw.
        this.sources = new HashSet<>(sources);
    }

    public void addSource(ContactSource source) {
        this.sources.add(source);
    }

    /**
     * Compares category and type but not value, so two identifiers of the same kind with different
     * values count as the same type; a null argument throws.
     */
    public boolean isSameType(NetID netID) {
        if (this.getCategory() != netID.getCategory()) {
            return false;
        }
        if (this.getType() != netID.getType()) {

            return false;
        }
        return true;
    }

}
