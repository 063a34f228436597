package dev.beans.presentation.freemarker;

import dev.beans.presentation.BeanPresentation;
import dev.beans.presentation.BeanRegistry;

import freemarker.template.SimpleScalar;
import freemarker.template.TemplateHashModel;
import freemarker.template.TemplateModel;

/**
 * Exposes the properties of a bean to a template as their display texts, presented through {@link BeanRegistry}.
 */
public class BeanPresentationTemplateHashModel implements TemplateHashModel {

    protected BeanPresentation fPresentation;
    protected Object fBean;

    public BeanPresentationTemplateHashModel(Class beanClass) {
        // Presents without a context; the accessors are handed null.
        this(beanClass, null);
    }

    /** The context is handed to the registered accessors (e.g. the product of a licence). */
    public BeanPresentationTemplateHashModel(Class beanClass, Object context) {
        // The presentation is looked up once, so setBean can swap beans of this class without a
        // new lookup.
        fPresentation = BeanRegistry.getInstance().getPresentation(beanClass, context);
    }

    public void setBean(Object bean) {
        fBean = bean;
    }

    /** Returns the display text of the property, or null when there is no bean or no such property. */
    public TemplateModel get(String key) {
        // A key counts only if it has a registered accessor or a property descriptor; anything
        // else reads as missing, not as empty text.
        if (fBean == null || (fPresentation.getAccessor(key) == null && fPresentation.getDescriptor(key) == null)) {
            return null;
        }
        return new SimpleScalar(fPresentation.formatProperty(fBean, key));
    }

    /**
     * Empty until a bean is set, matching get returning null for every key then.
     */
    public boolean isEmpty() {
        return fBean == null;
    }
}
