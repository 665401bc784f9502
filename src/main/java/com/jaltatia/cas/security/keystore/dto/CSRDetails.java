/*
 * Immutable holder of the inputs for a certificate signing request: every field is final and set
 * once by the constructor, which stores each argument as given without checks, so null values pass
 * straight through to the getters. Only the three KeyLength constants can be chosen as a key size.
 */
package com.jaltatia.cas.security.keystore.dto;

import com.jaltatia.cas.common.Pair;

import java.util.List;

/**
 * Data of a certificate signing request: the alias its key pair is kept under, the subject parts,
 * the subject alternative names (GeneralName tag and value), the key length and the signature
 * algorithm.
 */
public class CSRDetails {

    /**
     * Supported RSA key lengths, in bits.
     */
    public enum KeyLength {
        /**
         * Each constant carries its size in bits, which getValue returns; for example, RSA_3072
         * gives 3072.
         */
        RSA_2048(2048),
        RSA_3072(3072),
        RSA_4096(4096);

        private final int value;

        KeyLength(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final String alias;
    private final String cn;
    private final String organizationUnit;
    private final String organization;
    private final String locality;
    private final String state;
    private final String country;
    /**
     * The constructor stores the caller's list reference itself, not a copy, so later changes to
     * that list show through getAlternativeNames.
     */
    private final List<Pair<Integer, String>> alternativeNames;
    private final KeyLength keyLength;
    private final SignatureAlgorithm algorithm;

    /**
     * The argument order must match the field order exactly, since several neighbouring parameters
     * are all Strings and a swap would not be caught at compile time.
     */
    public CSRDetails(String alias, String cn, String organizationUnit, String organization, String locality,
            String state, String country, List<Pair<Integer, String>> alternativeNames, KeyLength keyLength,
            SignatureAlgorithm algorithm) {
        this.alias = alias;
        this.cn = cn;
        this.organizationUnit = organizationUnit;
        this.organization = organization;
        this.locality = locality;
        this.state = state;
        this.country = country;
        this.alternativeNames = alternativeNames;
        this.keyLength = keyLength;
        this.algorithm = algorithm;
    }

    public String getAlias() {
        return alias;
    }

    public String getCn() {
        return cn;
    }

    public String getOrganizationUnit() {
        return organizationUnit;
    }

    public String getOrganization() {
        return organization;
    }

    public String getLocality() {
        return locality;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public List<Pair<Integer, String>> getAlternativeNames() {
        return alternativeNames;
    }

    public KeyLength getKeyLength() {
        return keyLength;
    }

    public SignatureAlgorithm getAlgorithm() {
        return algorithm;
    }
}
