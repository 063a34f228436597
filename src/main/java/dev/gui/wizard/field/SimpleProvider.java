/*
 * Factory that FieldRegistry's static block registers for SimpleFieldDefinition, so
 * FieldRegistry.createControl, getLabel and getIcon reach these methods for such definitions. It
 * keeps no state between calls: each control request builds a new SimpleField, while the label and
 * icon are fixed values shared by all definitions.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.icons.FieldIcons;

import javax.swing.Icon;

/**
 * <code>SimpleProvider</code> is a field factory implementation for creating <code>SimpleField</code> instances.
 **/
public class SimpleProvider implements FieldControl.FieldFactory
{
    // ***************************************************************************************************************
    //                                              INSTANCE CONSTANTS
    // ***************************************************************************************************************

    private final static String label = "";

    // ***************************************************************************************************************
    //                                            INSTANCE INITIALIZATION
    // ***************************************************************************************************************

    public SimpleProvider() {}

    // ***************************************************************************************************************
    //                                                  NEW METHODS
    // ***************************************************************************************************************

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#createControl(dev.gui.wizard.field.model.FieldDefinition)
     */
    public FieldControl createControl(FieldDefinition definition) {
        // A new SimpleField is created on each call, so every page build gets its own control and
        // nothing is cached.
        return new SimpleField(definition);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getLabel(dev.gui.wizard.field.model.FieldDefinition)
     */
    public String getLabel(FieldDefinition definition) {
        // Ignores the definition and always returns the same class constant.
        return SimpleProvider.label;
    }

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getIcon(dev.gui.wizard.field.model.FieldDefinition)
     */
    public Icon getIcon(FieldDefinition definition) {
        // Returns the shared FieldIcons constant, the same for every definition.
        return FieldIcons.SIMPLE_FIELD;
    }
}
