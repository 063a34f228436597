package dev.gui.wizard.field.model;

import java.awt.Insets;

/**
 * <code>FieldDefinition</code> describes one field of a wizard page: the keys of its label and tooltip, its default
 * value, whether it must be filled and the insets around it.
 **/
public class FieldDefinition
{
    protected String labelKey;
    protected String tooltipKey;
    protected String defaultValue;
    protected boolean required;
    /**
     * Starts as zero insets, so a definition that never sets them adds no space around the field.
     */
    protected Insets insets = new Insets(0, 0, 0, 0);

    public String getLabelKey() {
        return this.labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getTooltipKey() {
        return this.tooltipKey;
    }

    public void setTooltipKey(String tooltipKey) {
        this.tooltipKey = tooltipKey;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequired() {
        return this.required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * @returns the insets around the field; callers clone them before changing them.
     */
    public Insets getInsets() {
        // Returns the stored object, not a copy; changing it changes this definition and any other
        // holder of the same object.
        return this.insets;
    }

    public void setInsets(Insets insets) {
        // Stores the given object as is; no check is made, so a null given here is what getInsets
        // returns.
        this.insets = insets;
    }
}
