package com.jaltatia.cas.licensing.util;

import com.jaltatia.cas.licensing.enums.LicenseErrorCategory;
import com.jaltatia.cas.licensing.enums.LicenseErrorCode;

/**
 * This class represents an  individual licensing error. It contains, if appropriate,
 * the feature name that triggered the error, otherwise an empty string.
 */
public final class LicenseError {

    private final LicenseErrorCategory category;
    private final LicenseErrorCode code;
    private final String featureName;
    private final String featureLicensedValue;

    /**
     * Construct a new license error.
     *
     * @param category The category of problem.
     * @param code The code describing the error.
     */
    public LicenseError(LicenseErrorCategory category, LicenseErrorCode code) {
        // Empty strings, not null, mark "no feature", matching what the getters document.
        this(category, code, "", "");
    }

    /**
     * Construct a new license error.
     *
     * @param category The category of problem.
     * @param code The code describing the error.
     * @param featureName The name of the feature causing the problem.
     */
    public LicenseError(LicenseErrorCategory category, LicenseErrorCode code, String featureName) {
        this(category, code, featureName, "");
    }

    /**
     * Construct a new license error.
     *
     * @param category The category of problem.
     * @param code The code describing the error.
     * @param featureName The name of the feature causing the problem.
     * @param featureLicensedValue The value of the feature defined in license file.
     */
    public LicenseError(LicenseErrorCategory category, LicenseErrorCode code, String featureName, String featureLicensedValue) {
        // There are no null checks. Null passed here is returned as is by the getters, which is
        // why equals and hashCode handle null.
        this.category = category;
        this.code = code;
        this.featureName = featureName;
        this.featureLicensedValue = featureLicensedValue;
    }

    /**
     * Return the code for the error.
     *
     * @return LicenseErrorCode value.
     */
    public LicenseErrorCode getCode() {
        return code;
    }

    /**
     * Returns the category of problem.
     *
     * @return LicenseErrorCategory value.
     */
    public LicenseErrorCategory getCategory() {
        return category;
    }

    /**
     * Returns the name of the feature causing the issue (if appropriate)
     * otherwise returns an empty string.
     *
     * @return String value of feature name.
     */
    public String getFeatureName() {
        return  featureName;
    }

    /**
     * Returns the value of the feature defined in license file (if appropriate)
     * otherwise returns an empty string.
     *
     * @return String value of feature value defined in license file.
     */
    public String getFeatureLicensedValue() {
        return  featureLicensedValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof. Because the class is final, both behave the
        // same.
        if (o == null || getClass() != o.getClass()) return false;

        LicenseError that = (LicenseError) o;

        if (category != that.category) return false;
        if (code != that.code) return false;
        // This is a null-aware comparison: a null name equals only another null name, and "" is
        // not equal to null.
        if (featureName != null ? !featureName.equals(that.featureName) : that.featureName != null) return false;
        return featureLicensedValue != null ? featureLicensedValue.equals(that.featureLicensedValue) : that.featureLicensedValue == null;
    }

    @Override
    public int hashCode() {
        // The same four fields that equals compares are combined, so equal errors hash equally.
        // Null fields add 0. Each step is 31 * previous + next, so field order changes the result;
        // with all fields null the hash is 0.
        int result = category != null ? category.hashCode() : 0;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (featureName != null ? featureName.hashCode() : 0);
        result = 31 * result + (featureLicensedValue != null ? featureLicensedValue.hashCode() : 0);
        return result;
    }
}
