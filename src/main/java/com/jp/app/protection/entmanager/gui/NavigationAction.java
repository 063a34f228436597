package com.jp.app.protection.entmanager.gui;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.UpdatableBasicAction;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Shows the entity selected in a list in the master screen of its kind. When
 * the list is in a dialog, the dialog is closed first.
 */
public abstract class NavigationAction extends UpdatableBasicAction {

    /**
     * A list that offers an action showing its selected entity in the master
     * screen.
     */
    public interface NavigationTarget {
        public Action getNavigateAction();
    }

    /** The list whose selected entity is shown. */
    protected Component fSource;

    static final long serialVersionUID = 1L;

    protected NavigationAction(Component source, String label) {
        super();
        fSource = source;
        setLabel(label);
    }

    /** @return the id of the master screen */
    protected abstract int getScreenId();

    /** @return the entity to show, or null */
    protected abstract Object getTarget();

    public void update(Object source) {
        // Enables the action only while the list has a selected entity. perform checks again
        // because the selection can change between updates.
        setEnabled(getTarget() != null);
    }

    public void perform(Object source, String command) {
        Object target = getTarget();
        // The application frame must be a MainFrame, or this cast throws ClassCastException.
        MainFrame frame = (MainFrame) AppFrame.getInstance();
        if (target == null || frame == null)
            return;
        Window window = SwingUtilities.getWindowAncestor(fSource);
        // A modal dialog would block input to the master screen, so it is hidden first. A list in
        // a frame, or in no window at all, is left as it is.
        if (window instanceof Dialog)
            window.setVisible(false);
        frame.showEntity(getScreenId(), target);
    }
}
