package com.jaltatia.cas.licensing;

/**
 * Callback notified when a license refresh has completed.
 */
public interface LicenseRefreshCallBackHandler {

    /**
     * This method will be called after each automatic license refresh is completed.
     */
    public void licenseRefreshCompleted();

    /**
     * This method will be called after each automatic license refresh is completed.
     * By default it delegates to {@link #licenseRefreshCompleted()}.
     *
     * @param isSuccessful TRUE if the refresh was successful entirely, FALSE if it was not
     */
    public default void licenseRefreshCompleted(boolean isSuccessful) {
        // Implementations that need the outcome override this overload. Otherwise the success flag
        // is dropped and the no-argument callback runs.
        licenseRefreshCompleted();
    }
}
