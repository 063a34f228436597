package dev.beans.presentation;

import java.beans.PropertyDescriptor;

/**
 * Reads (and writes) the presented value of one bean property in place of its getter/setter.
 * Implementations have a public no-argument constructor; they are registered by class with {@link BeanRegistry}.
 */
public interface PropertyAccessor {

    /**
     * Returns the presented value, read in place of the property's getter.
     */
    Object getValue(Object bean);

    /**
     * Writes a presented value back, in place of the property's setter.
     */
    void setValue(Object bean, Object value);

    /**
     * Called once before use with the context the presentation was made for (may be null) and the
     * descriptor of the property.
     */
    void setDescriptor(Object context, PropertyDescriptor descriptor);
}
