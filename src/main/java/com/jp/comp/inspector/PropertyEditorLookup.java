package com.jp.comp.inspector;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Finds the property editor of a bean property.
 */
public class PropertyEditorLookup {

    /**
     * @return the editor named by the descriptor, else the editor registered for the
     *         property type, or null when there is none
     */
    public static PropertyEditor findEditor(PropertyDescriptor descriptor) {
        // Gives null when the descriptor names no editor class.
        PropertyEditor editor = descriptor.createPropertyEditor(null);
        // The property type is null for an indexed property that has no plain getter or setter, so
        // the type lookup is skipped.
        if (editor == null && descriptor.getPropertyType() != null) {
            editor = PropertyEditorManager.findEditor(descriptor.getPropertyType());
        }
        return editor;
    }
}
