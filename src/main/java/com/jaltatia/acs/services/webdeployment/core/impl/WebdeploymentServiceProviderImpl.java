/*
 * Serves the stored appcast for a client type and language by fetching the deployment DAO bean on
 * each call and returning its feed, so a CEException from the DAO reaches the caller unchanged.
 */
package com.jaltatia.acs.services.webdeployment.core.impl;

import com.jaltatia.acs.datalayer.dao.impl.ClientDeploymentDAOImpl;
import com.jaltatia.acs.enums.AppcastType;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.services.webdeployment.AppCastProvider;
import com.jaltatia.acs.services.webdeployment.core.WebdeploymentBootStrap;
import com.jaltatia.acs.webdeployment.data.Rss;

public class WebdeploymentServiceProviderImpl implements AppCastProvider{

    @Override
    public Rss getLatestAppCastForApp(final AppcastType type, final String language) throws CEException {
         return ((ClientDeploymentDAOImpl) WebdeploymentBootStrap.getBean("ClientDeploymentDAOImpl")).getAppcastData(type, language, false);
    }
}
