/*
 * Holds the one SmgrDAO that these tasks fetch; getSmgrDao returns null until setSmgrDao is
 * called.
 */
package com.jaltatia.acs.drs.symmetric.util;

import com.jaltatia.acs.drs.symmetric.dao.SmgrDAO;

public class DaoHolder {
    private static SmgrDAO smgrDAO;
    
    public static synchronized void setSmgrDao(SmgrDAO smgrDao) {
        smgrDAO = smgrDao;
    }
    
    public static SmgrDAO getSmgrDao() {
        return smgrDAO;
    }
}
