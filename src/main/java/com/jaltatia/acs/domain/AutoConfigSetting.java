/*
 * Serializable value object pairing a setting's string value with a flag saying whether the
 * setting is included. Two instances are equal only when their classes match and both the value
 * and the flag match, and hashCode uses the same two fields, so it stays consistent with equals.
 */
package com.jaltatia.acs.domain;

import java.io.Serializable;
import java.util.Objects;

public final class AutoConfigSetting implements Serializable {

    private static final long serialVersionUID = 3126081140222795520L;

    private String value;
    private boolean include;

    public AutoConfigSetting(String aValue, boolean aInclude) {
        this.value = aValue;
        this.include = aInclude;
    }

    /**
     * Derives the flag from the value: null gives include false, and any non-null string, even an
     * empty one, gives true.
     */
    public AutoConfigSetting(String aValue) {
        this.value = aValue;
        this.include = aValue != null;
    }

    /**
     * Leaves value null and include false, the field defaults.
     */
    public AutoConfigSetting() {
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @return the include
     */
    public boolean isInclude() {
        return include;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AutoConfigSetting that = (AutoConfigSetting) o;
        return Objects.equals(include, that.include) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, include);
    }

    @Override
    public String toString() {
        return "AutoConfigSetting: [include = " + include + ", value = " + value + "]";
    }
}
