/*
 * Adds to the field definition a row count for a multi-line text field, three unless set.
 */
package dev.gui.wizard.field.model;

/**
 * <code>TextAreaFieldDefinition</code> describes a multi-line text field.
 **/
public class TextAreaFieldDefinition extends FieldDefinition
{
    protected int rows = 3;

    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
