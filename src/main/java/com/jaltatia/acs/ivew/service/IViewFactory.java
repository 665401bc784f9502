package com.jaltatia.acs.ivew.service;

import com.jaltatia.acs.bootstrap.context.AcsContext;
import com.jaltatia.acs.ivew.service.sync.IViewLuceneDao;

/**
 * Hands out the iView 9.0 objects of the ACS context to the classes that are not Spring beans.
 */
public final class IViewFactory {

    static final String IVIEW_DAO_BEAN = "iviewLuceneDAO";

    private IViewFactory() {
    }

    /**
     * The search index of the iView users.
     */
    public static IViewLuceneDao getIViewDao() {
        return (IViewLuceneDao) AcsContext.getBean(IVIEW_DAO_BEAN);
    }
}
