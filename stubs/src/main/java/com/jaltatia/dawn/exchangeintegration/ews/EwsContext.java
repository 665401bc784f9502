/*
 * Stand-in for the Exchange Web Services integration library (outside product, not available here).
 * Holds the shared Exchange integration the alarm audit uses.
 */
package com.jaltatia.dawn.exchangeintegration.ews;

public final class EwsContext {

    public static EwsExchangeIntegration ewsIface = new EwsExchangeIntegration();

    private EwsContext() {
    }
}
