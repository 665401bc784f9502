package com.jaltatia.cas.common.dto;

import java.math.BigInteger;

/**
 * The request timeouts (seconds) a client may use for long polls: minimum, maximum and the
 * recommended one.
 */
public class JaltatiaRequestTimeout {

    private BigInteger minimum;
    private BigInteger maximum;
    private BigInteger recommended;

    public BigInteger getMinimum() {
        return minimum;
    }

    public void setMinimum(BigInteger minimum) {
        this.minimum = minimum;
    }

    public BigInteger getMaximum() {
        return maximum;
    }

    public void setMaximum(BigInteger maximum) {
        this.maximum = maximum;
    }

    public BigInteger getRecommended() {
        return recommended;
    }

    public void setRecommended(BigInteger recommended) {
        this.recommended = recommended;
    }
}
