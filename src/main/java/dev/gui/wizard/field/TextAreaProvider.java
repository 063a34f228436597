/*
 * Factory that FieldRegistry's static block registers for TextAreaFieldDefinition, so
 * FieldRegistry.createControl, getLabel and getIcon reach these methods for such definitions. It
 * keeps no state: each control request builds a new TextAreaField, while the label and icon are
 * fixed values shared by all definitions.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.icons.FieldIcons;

import javax.swing.Icon;

/**
 * <code>TextAreaProvider</code> is a field factory implementation for creating <code>TextAreaField</code>
 * instances.
 **/
public class TextAreaProvider implements FieldControl.FieldFactory
{
    // ***************************************************************************************************************
    //                                              INSTANCE CONSTANTS
    // ***************************************************************************************************************

    private final static String label = "";

    // ***************************************************************************************************************
    //                                          CONSTRUCTORS/INITIALIZATION
    // ***************************************************************************************************************

    public TextAreaProvider() {}

    // ***************************************************************************************************************
    //                                                  NEW METHODS
    // ***************************************************************************************************************

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#createControl(dev.gui.wizard.field.model.FieldDefinition)
     */
    public FieldControl createControl(FieldDefinition data) {
        // A new TextAreaField is created on each call; nothing is cached between pages.
        return new TextAreaField(data);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getLabel(dev.gui.wizard.field.model.FieldDefinition)
     */
    public String getLabel(FieldDefinition data) {
        // Ignores the definition and always returns the same class constant.
        return TextAreaProvider.label;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getIcon(dev.gui.wizard.field.model.FieldDefinition)
     */
    public Icon getIcon(FieldDefinition data) {
        // Returns the shared FieldIcons constant, the same for every definition.
        return FieldIcons.TEXT_AREA;
    }
}
