/*
 * Lazily builds one Spring context hierarchy, a parent from acs-context.xml and a child from the
 * listed files, and serves beans by name from it. getBean goes through the synchronized
 * getApplicationContext, so the first caller builds the context and later callers reuse it.
 */
package com.jaltatia.acs.bootstrap.context;

import com.jaltatia.cas.logger.Logger;
import com.jaltatia.cas.logger.LoggerManager;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class AcsContext {

    /** Class Logger */
    private static final Logger LOGGER = LoggerManager.getLogger(AcsContext.class.getName());
    private static final String PARENT_CONTEXT = "acs-context.xml";
    /**
     * Loaded together into the child context, whose beans can refer to beans of the parent.
     */
    private static final String[] CHILD_CONTEXTS = {
        "acs_drs-context.xml",
        "datagrabber-context.xml",
        "oauth-context.xml",
        "picture-context.xml",
        "contact-context.xml",
        "userService-context.xml",
        "directory-webservice-context.xml",
        "spacescfg-context.xml",
        "deleteInfo-context.xml"
    };

    private static BeanFactory applicationContext = null;

    private AcsContext() {

    }

    public static Object getBean(String beanName) {
        LOGGER.fine("applicationContext   getBean  .Creating.." + beanName);
        return getApplicationContext().getBean(beanName);
    }

    public static synchronized BeanFactory getApplicationContext() {

        try {
            if (applicationContext == null) {
                LOGGER.fine("ACS Context  is Null .Creating..");
                // The parent is built first, as the argument, so its beans exist before the child
                // files load.
                applicationContext = new ClassPathXmlApplicationContext(
                        CHILD_CONTEXTS, new ClassPathXmlApplicationContext(PARENT_CONTEXT));
            }

        } catch (RuntimeException e) {
            // The field stays null when construction fails, so the next call tries again.
            throw new RuntimeException("Unable to create ApplicationContext", e);
        }

        return applicationContext;
    }
}
