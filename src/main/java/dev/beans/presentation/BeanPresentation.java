package dev.beans.presentation;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Presents the properties of beans of one class: through the {@link PropertyAccessor} registered with
 * {@link BeanRegistry} for a property, else through the bean's getter and setter.
 */
public class BeanPresentation {

    protected Class fBeanClass;
    protected Object fContext;
    /** property name to accessor instance (null value: none registered) */
    protected Map fAccessors = new HashMap();

    public BeanPresentation(Class beanClass, Object context) {
        fBeanClass = beanClass;
        fContext = context;
    }

    /** Returns the descriptor of the property of the bean class, or null. */
    public PropertyDescriptor getDescriptor(String property) {
        return findDescriptor(fBeanClass, property);
    }

    /**
     * Returns the accessor registered for the property, created on first use and given the context and
     * the property's descriptor; null when none is registered.
     */
    public synchronized PropertyAccessor getAccessor(String property) {
        // containsKey, not get, so a cached null for an unregistered property is not looked up
        // again.
        if (fAccessors.containsKey(property)) return (PropertyAccessor) fAccessors.get(property);
        // The registry lookup also covers superclasses and interfaces of the bean class.
        Class accessorClass = BeanRegistry.getInstance().getAccessorClass(fBeanClass, property);
        PropertyAccessor accessor = accessorClass == null ? null : createAccessor(accessorClass, property);
        // Accessors are created once per property and shared by all beans of this presentation.
        fAccessors.put(property, accessor);
        return accessor;
    }

    /** Creates an accessor of the class for the property, given the context and the property's descriptor. */
    public PropertyAccessor createAccessor(Class accessorClass, String property) {
        PropertyAccessor accessor;
        try {
            accessor = (PropertyAccessor) accessorClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(accessorClass.getName(), e);
        }
        // The context is set before the descriptor, so the accessor has it when setDescriptor
        // runs.
        if (accessor instanceof ContextPropertyAccessor) {
            ((ContextPropertyAccessor) accessor).setContext(fContext);
        }
        // The descriptor is null when the bean class has no such property.
        accessor.setDescriptor(fContext, getDescriptor(property));
        return accessor;
    }

    /** Returns the value of the property of the bean (null for a null bean). */
    public Object getValue(Object bean, String property) {
        // A null bean gives null before any accessor is created.
        if (bean == null) return null;
        PropertyAccessor accessor = getAccessor(property);
        // A registered accessor takes precedence over the bean's getter.
        if (accessor != null) return accessor.getValue(bean);
        PropertyDescriptor pd = descriptorFor(bean, property);
        // An unknown or write-only property gives null, like a null value.
        if (pd == null || pd.getReadMethod() == null) return null;
        return invoke(pd.getReadMethod(), bean, new Object[0]);
    }

    /** Sets the value of the property of the bean. */
    public void setValue(Object bean, String property, Object value) {
        // Without an accessor the bean must not be null, since descriptorFor calls getClass on it.
        PropertyAccessor accessor = getAccessor(property);
        if (accessor != null) {
            accessor.setValue(bean, value);
        } else {
            PropertyDescriptor pd = descriptorFor(bean, property);
            // An unknown or read-only property is skipped without error.
            if (pd != null && pd.getWriteMethod() != null) invoke(pd.getWriteMethod(), bean, new Object[] {value});
        }
    }

    /** Returns the display text of the property of the bean ("" for no value). */
    public String formatProperty(Object bean, String property) {
        Object value = getValue(bean, property);
        if (value == null) return "";
        // Dates use the default locale's date style; other values use String.valueOf.
        if (value instanceof Date) return DateFormat.getDateInstance().format((Date) value);
        return String.valueOf(value);
    }

    /** The descriptor of the presented class when the bean is one, else of the bean's own class. */
    protected PropertyDescriptor descriptorFor(Object bean, String property) {
        // Instances of the presented class use its descriptor; other beans, or a missing property,
        // fall back to their own class.
        PropertyDescriptor pd = fBeanClass != null && fBeanClass.isInstance(bean) ? getDescriptor(property) : null;
        return pd != null ? pd : findDescriptor(bean.getClass(), property);
    }

    /** Finds the descriptor in the class's bean info, or in its superinterfaces for an interface. */
    public static PropertyDescriptor findDescriptor(Class beanClass, String property) {
        if (beanClass == null || property == null) return null;
        try {
            PropertyDescriptor[] pds = Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                if (property.equals(pds[i].getName())) return pds[i];
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(beanClass.getName(), e);
        }
        PropertyDescriptor pd = null;
        // Introspector leaves out superinterface properties of an interface, so they are searched
        // here depth first; the first match wins.
        if (beanClass.isInterface()) {
            Class[] interfaces = beanClass.getInterfaces();
            for (int i = 0; pd == null && i < interfaces.length; i++) {
                pd = findDescriptor(interfaces[i], property);
            }
        }
        return pd;
    }

    protected static Object invoke(Method method, Object bean, Object[] args) {
        try {
            return method.invoke(bean, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Runtime exceptions of the getter or setter are rethrown unchanged; checked ones are
            // wrapped with the method name.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new IllegalStateException(method.getName(), cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(method.getName(), e);
        }
    }
}
