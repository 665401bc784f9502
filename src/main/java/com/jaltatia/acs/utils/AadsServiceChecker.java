/*
 * Exposes four AADSUtils static checks as instance methods. Each one passes straight through, and
 * the class keeps no state of its own.
 */
package com.jaltatia.acs.utils;

import com.jaltatia.acs.exceptions.WSException;

/**
 * class providing a wrapper to required methods of AADSUtils
 */
public class AadsServiceChecker
{

    public void  checkServiceAvalabilty() throws WSException
    {
        AADSUtils.checkServiceAvalabilty();
    }
    public void handleOverLoadCondition() throws WSException
    {
        AADSUtils.handleOverLoadCondition();
    }
    public boolean isCsaDeployment()
    {
        return AADSUtils.isCsaDeployment();
    }

    public boolean isAADSInstall()
    {
        return AADSUtils.isAADSInstall();
    }

}
