/*
 * Pairs a Component value with a CertificateItemDto as one serializable item, with value-based
 * equality and a readable string form; both fields can be changed through setters and may be null.
 */
package com.jaltatia.cas.security.keystore.dto;

import com.jaltatia.cas.security.keystore.Component;

import java.io.Serializable;

/**
 * Interface certificate item DTO
 */
public class DisplayInterfaceItemDto implements Serializable{
    
    /**
     * A fixed serial version keeps serialized forms compatible as long as the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 9185107261274870318L;
    private Component interfaceName;
    private CertificateItemDto certificateItem;
    
    public DisplayInterfaceItemDto() {
    }

    public DisplayInterfaceItemDto(Component interfaceName, CertificateItemDto certificateItem) {
        this.interfaceName = interfaceName;
        this.certificateItem = certificateItem;
    }

    /**
     * @return the interfaceName
     */
    public Component getInterfaceName() {
        return interfaceName;
    }

    /**
     * @param interfaceName the interfaceName to set
     */
    public void setInterfaceName(Component interfaceName) {
        this.interfaceName = interfaceName;
    }

    /**
     * @return the certificateItem
     */
    public CertificateItemDto getCertificateItem() {
        return certificateItem;
    }

    /**
     * @param certificateItem the certificateItem to set
     */
    public void setCertificateItem(CertificateItemDto certificateItem) {
        this.certificateItem = certificateItem;
    }

    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines the two field hashes with the multiplier 31, using 0 for a null field, so equal
        // items hash alike; for example, with both fields null the result is 31*(31*1+0)+0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((interfaceName == null) ? 0 : interfaceName.hashCode());
        result = prime * result + ((certificateItem == null) ? 0 : certificateItem.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DisplayInterfaceItemDto other = (DisplayInterfaceItemDto) obj;
        // interfaceName is compared by reference identity rather than by equals, so two items
        // match only when they hold the same Component instance; hashCode stays consistent with
        // this because the same instance gives the same hash.
        if (interfaceName != other.interfaceName)
            return false;
        // Null-safe comparison of certificateItem: two nulls count as equal, but one null does
        // not.
        if (certificateItem == null) {
            if (other.certificateItem != null)
                return false;
        } else if (!certificateItem.equals(other.certificateItem))
            return false;
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "DisplayInterfaceItemDto [interfaceName=" + interfaceName + ", keystoreItem=" + certificateItem + "]";
    }
    
    

}
