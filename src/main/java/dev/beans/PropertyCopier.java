package dev.beans;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Copies bean properties by name from one bean to another (getter of the source, setter of the target).
 */
public class PropertyCopier {

    public static void copy(Object from, Object to, String[] propertyNames) {
        for (int i = 0; i < propertyNames.length; i++) {
            PropertyDescriptor source = getDescriptor(from.getClass(), propertyNames[i]);
            PropertyDescriptor target = getDescriptor(to.getClass(), propertyNames[i]);
            if (source == null || source.getReadMethod() == null || target == null || target.getWriteMethod() == null) {
                throw new IllegalArgumentException(propertyNames[i]);
            }
            try {
                target.getWriteMethod().invoke(to, new Object[] {source.getReadMethod().invoke(from, new Object[0])});
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(propertyNames[i], e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(propertyNames[i], e.getCause());
            }
        }
    }

    protected static PropertyDescriptor getDescriptor(Class beanClass, String name) {
        try {
            PropertyDescriptor[] pds = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (pds[i].getName().equals(name)) return pds[i];
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(beanClass.getName(), e);
        }
        return null;
    }
}
