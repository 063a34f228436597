package dev.gui.wizard.field.model;

/**
 * <code>TextFieldDefinition</code> describes a one-line text field with an optional hint shown while it is empty.
 **/
public class TextFieldDefinition extends FieldDefinition
{
    /**
     * Key of the hint, not its text; null until set, like the other keys.
     */
    protected String hintKey;

    public String getHintKey() {
        return this.hintKey;
    }

    public void setHintKey(String hintKey) {
        this.hintKey = hintKey;
    }
}
