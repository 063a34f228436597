package dev.gui.wizard.field.model;

/**
 * <code>CheckBoxSpec</code> describes a single check box; its label key is the check box text.
 **/
public class CheckBoxSpec extends FieldDefinition
{
}
