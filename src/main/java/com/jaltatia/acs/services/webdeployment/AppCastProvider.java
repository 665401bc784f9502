package com.jaltatia.acs.services.webdeployment;

import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.webdeployment.data.Rss;

/**
 * Provides AppCastRSS feed for clients updatable via APPCAST mechanism.
 */
public interface AppCastProvider {

    /**
     * Returns <AppCasRSS> feed for this provider's clients.
     * @param appcastType For which client we want to get AppCastRSS item
     * @param language In which language we want to get AppCastRss item
     * @return the latest AppCastRSS feed
     */
    Rss getLatestAppCastForApp(
            AppcastType appcastType, String language) throws CEException;
}
