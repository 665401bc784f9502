package com.jaltatia.acs.services.contacts.core;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Static holder for the Spring context loaded from contacts-context.xml; the class cannot be
 * instantiated.
 */
public final class ContactServiceContext {
    private static final Logger LOGGER = Logger.getLogger(ContactServiceContext.class);
    private static final String[] APPCONTEXT = {"contacts-context.xml"};
    private volatile static BeanFactory applicationContext = null;

    private ContactServiceContext() {
        //Suppress default constructor for noninstantiability 
    }

    /**
     * Retrieves the Spring bean instance for a given bean ID.
    
     * @param beanName the name of the bean to get.
     * @return the spring bean instance for the given name, null if the bean was not found.
     */
    public static Object getBean(String beanName) {
        Object bean = null;

        try {
            // Double-checked locking: the field is volatile, so a thread that skips the lock sees
            // a fully built context. The context is built on the first getBean call.
            if (null == applicationContext) {
                synchronized (ContactServiceContext.class) {
                    if (null == applicationContext) {
                        applicationContext = new ClassPathXmlApplicationContext(APPCONTEXT);
                    }
                }
            }
            bean = applicationContext.getBean(beanName);
        } catch (Exception e) {
            String msg = "Error while getting bean from SpringContext";
            LOGGER.error(msg, e);
        }
        return bean;
    }
}
