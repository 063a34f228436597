package dev.gui;

/**
 * A component that can be switched between editing and viewing.
 */
public interface EditableComponent {

    /**
     * @param mode the edit mode, or null to make the component read-only
     */
    void setEditMode(String mode);
}
