/*
 * Copies each named property from one bean to another by passing the source getter's result
 * straight to the target setter, with both properties looked up through
 * BeanPresentation.findDescriptor on each object's own runtime class.
 */
package dev.beans;

import dev.beans.presentation.BeanPresentation;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Copies bean properties by name from one bean to another (getter of the source, setter of the target).
 */
public class PropertyCopier {

    /**
     * Properties are copied in array order and nothing is undone on failure, so properties before
     * the failing name stay copied.
     */
    public static void copy(Object from, Object to, String[] propertyNames) {
        for (int i = 0; i < propertyNames.length; i++) {
            PropertyDescriptor source = BeanPresentation.findDescriptor(from.getClass(), propertyNames[i]);
            PropertyDescriptor target = BeanPresentation.findDescriptor(to.getClass(), propertyNames[i]);
            // A name that lacks a getter on the source or a setter on the target stops the copy
            // with the name as the message.
            if (source == null || source.getReadMethod() == null || target == null || target.getWriteMethod() == null) {
                throw new IllegalArgumentException(propertyNames[i]);
            }
            try {
                target.getWriteMethod().invoke(to, new Object[] {source.getReadMethod().invoke(from, new Object[0])});
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(propertyNames[i], e);
            } catch (InvocationTargetException e) {
                // The exception thrown by the getter or setter itself is kept as the cause, not
                // its reflective wrapper.
                throw new IllegalStateException(propertyNames[i], e.getCause());
            }
        }
    }
}
