package dev.gui.wizard.field;

import dev.gui.wizard.field.model.FieldDefinition;

import javax.swing.Icon;

/**
 * <code>FieldControl</code> is the wizard field control: it adds the components for one field definition to a
 * page and reads and writes the field's value as text.
 **/
public interface FieldControl
{
    /**
     * @returns the definition this control was created for.
     */
    FieldDefinition getModel();

    /**
     * @returns the current value of the field as text, or null if it has none.
     */
    String getValue();

    /**
     * Sets the value of the field from its text form.
     */
    void setValue(String value);

    /**
     * @returns whether the field holds a value that its definition accepts.
     */
    boolean isValid();

    /**
     * Moves the keyboard focus into the field.
     *
     * @returns whether the field could take the focus.
     */
    boolean focus();

    /**
     * Adds the label and the input components to the builder's panel, starting at the specified grid row.
     *
     * @returns the amount of grid rows used.
     */
    int build(PageBuilder pb, int row);

    /**
     * Removes the components added by <code>build</code> from the builder's panel.
     */
    void dispose(PageBuilder pb);

    /**
     * <code>FieldFactory</code> creates the controls for one class of field definitions.
     **/
    interface FieldFactory
    {
        /**
         * @returns a new field control for the specified definition.
         */
        FieldControl createControl(FieldDefinition definition);

        /**
         * @returns the display name of the field type of the specified definition.
         */
        String getLabel(FieldDefinition definition);

        /**
         * @returns the icon of the field type of the specified definition.
         */
        Icon getIcon(FieldDefinition definition);
    }
}
