/*
 * Serves one fixed object as a bean context service: every request gets that same instance
 * whatever the requester, service class or selector, and releasing it does nothing.
 */
package dev.beans.provider;

import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.Collections;
import java.util.Iterator;

/**
 * Provides one given instance as a bean context service.
 */
public class InstanceProvider implements BeanContextServiceProvider {

    protected Object fInstance;

    public InstanceProvider(Object instance) {
        fInstance = instance;
    }

    public Object getService(BeanContextServices bcs, Object requestor, Class serviceClass, Object serviceSelector) {
        return fInstance;
    }

    public void releaseService(BeanContextServices bcs, Object requestor, Object service) {
        // the instance is shared; nothing to release
    }

    public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass) {
        // No selectors are advertised, so the iterator is always empty.
        return Collections.emptyList().iterator();
    }
}
