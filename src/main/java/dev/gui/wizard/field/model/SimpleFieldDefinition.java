package dev.gui.wizard.field.model;

/**
 * <code>SimpleFieldDefinition</code> describes a plain one-line text field.
 **/
public class SimpleFieldDefinition extends FieldDefinition
{
}
