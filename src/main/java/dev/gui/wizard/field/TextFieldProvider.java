/*
 * Supplies the wizard with TextField controls for field definitions, along with a display label
 * and an icon for the field type. Each createControl call returns a fresh control for the
 * definition it is given. The label and the icon are fixed and do not depend on the definition.
 */
package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;
import dev.gui.wizard.field.icons.FieldIcons;

import javax.swing.Icon;

/**
 * <code>TextFieldProvider</code> is a field factory implementation for creating <code>TextField</code> instances.
 **/
public class TextFieldProvider implements FieldControl.FieldFactory
{
    // ***************************************************************************************************************
    //                                              INSTANCE CONSTANTS
    // ***************************************************************************************************************

    private final static String label = "";

    // ***************************************************************************************************************
    //                                          CONSTRUCTORS/INITIALIZATION
    // ***************************************************************************************************************

    public TextFieldProvider() {}

    // ***************************************************************************************************************
    //                                                  NEW METHODS
    // ***************************************************************************************************************

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#createControl(dev.gui.wizard.field.model.FieldDefinition)
     */
    public FieldControl createControl(FieldDefinition data) {
        // The definition is passed on unchanged, with no check of its class.
        return new TextField(data);
    }

    /**
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getLabel(dev.gui.wizard.field.model.FieldDefinition)
     */
    public String getLabel(FieldDefinition data) {
        // Returns the same constant for every definition; the argument is not read.
        return TextFieldProvider.label;
    }

    /**
     * A text field is a simple field with a hint: it shows the simple field's icon.
     *
     * @see dev.gui.wizard.field.FieldControl.FieldFactory#getIcon(dev.gui.wizard.field.model.FieldDefinition)
     */
    public Icon getIcon(FieldDefinition data) {
        // Returns the shared icon that draws a one-line box with a caret, the same one used for
        // simple fields; one instance serves every call.
        return FieldIcons.SIMPLE_FIELD;
    }
}
