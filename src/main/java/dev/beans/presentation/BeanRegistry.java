package dev.beans.presentation;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the {@link PropertyAccessor} classes that present bean properties:
 * (bean class, property name) to accessor class.
 */
public class BeanRegistry {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    protected static final BeanRegistry instance = new BeanRegistry();

    /** bean class to (property name to accessor class) */
    protected Map fAccessorClasses = new HashMap();

    public static BeanRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Class beanClass, String property, Class accessorClass) {
        Map properties = (Map) fAccessorClasses.get(beanClass);
        if (properties == null) {
            properties = new HashMap();
            fAccessorClasses.put(beanClass, properties);
        }
        // A new registration for the same class and property replaces the earlier accessor class.
        properties.put(property, accessorClass);
    }

    /**
     * Returns the accessor class registered for the property of the bean class, or of one of its
     * superclasses or interfaces; null when there is none.
     */
    public synchronized Class getAccessorClass(Class beanClass, String property) {
        // Ends the recursion above Object and for interfaces, which have no superclass.
        if (beanClass == null) return null;
        Map properties = (Map) fAccessorClasses.get(beanClass);
        Class accessorClass = properties == null ? null : (Class) properties.get(property);
        // The superclass chain, with its interfaces, is searched before this class's own
        // interfaces; the first match wins.
        if (accessorClass == null) accessorClass = getAccessorClass(beanClass.getSuperclass(), property);
        Class[] interfaces = beanClass.getInterfaces();
        for (int i = 0; accessorClass == null && i < interfaces.length; i++) {
            accessorClass = getAccessorClass(interfaces[i], property);
        }
        return accessorClass;
    }

    /**
     * Returns a presentation of beans of the class; the context is handed to the accessors it creates.
     */
    public BeanPresentation getPresentation(Class beanClass, Object context) {
        // A new presentation on each call, so accessors cached in one are not shared with another.
        return new BeanPresentation(beanClass, context);
    }
}
