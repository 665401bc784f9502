package com.jaltatia.cas.common.dto;

/**
 * The displayed details of a key: its algorithm and encoding format.
 */
public class KeyDetailsDto {

    private final String algorithm;
    private final String format;

    public KeyDetailsDto(String algorithm, String format) {
        this.algorithm = algorithm;
        this.format = format;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return format;
    }
}
