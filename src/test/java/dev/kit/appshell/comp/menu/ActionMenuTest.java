/*
 * Checks how action groups become Swing menus. A popup or menu bar builds one item per action, a
 * separator between groups and a submenu for a group marked so. It follows actions later added to
 * or removed from its groups. Opening the popup asks each updatable action to update, which for
 * the named action reaches the target's methods for that name. Selecting an item shows the
 * action's description in the frame's status display and restores the old message afterwards. A
 * menu bar added as a frame module is the frame's menu bar until it is removed.
 */
package dev.kit.appshell.comp.menu;

import static org.junit.Assert.*;

import dev.gui.actions.BasicAction;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.actions.StateAction;
import dev.kit.appshell.actions.UpdatableBasicActionImpl;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ActionMenuTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /** The object an action dispatches to by its name, as the list panels are. */
    public static class Target {
        public boolean editable;
        public String command;
        /**
         * Performing the "edit" action ends here, and the test checks that the command is "edit".
         */
        public void edit_actionPerformed(Object source, String command) { this.command = command; }
        /**
         * The update hook disables and hides the action unless the target is editable.
         */
        public void edit_actionUpdate(Object source, BasicAction action) {
            action.setEnabled(editable);
            action.setVisible(editable);
        }
    }

    AppFrame frame;
    /**
     * State of the toggle, read by isSelected and written by stateChanged.
     */
    boolean shown;

    static void edt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    static Action action(String name) {
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) { }
        };
    }

    @After
    public void tearDown() throws Throwable {
        if (frame != null) edt(() -> frame.dispose());
    }

    @Test
    public void popupUpdatesItsActionsWhenOpenedAndPerformsThem() throws Throwable {
        edt(() -> {
            frame = new AppFrame("App");
            frame.setSize(200, 200);
            // The frame is shown so the popup has a showing component to open over.
            frame.setVisible(true);
            Target target = new Target();
            UpdatableBasicActionImpl edit = new UpdatableBasicActionImpl(target, "edit", "Edit", null, "Edits the entry", null, null, 'E');
            StateAction toggle = new StateAction() {
                public boolean isSelected(Object source) { return shown; }
                public void stateChanged(Object source, boolean state) { shown = state; }
            };
            ActionGroup more = new ActionGroup("More");
            more.setSubmenu(true);
            more.add(action("Other"));
            ActionGroup group = new ActionGroup();
            group.add(edit);
            // The toggle sits in its own group, so a separator comes after Edit. That gives Edit,
            // separator, toggle and the More submenu: four components.
            group.add(new ActionGroup(toggle));
            group.add(more);

            ActionPopupMenu popup = new ActionPopupMenu(group);
            assertEquals(4, popup.getComponentCount());
            assertTrue(popup.getComponent(1) instanceof JSeparator);
            assertEquals("More", ((JMenu) popup.getComponent(3)).getText());
            JMenuItem editItem = (JMenuItem) popup.getComponent(0), toggleItem = (JMenuItem) popup.getComponent(2);

            popup.show(frame.getContentPane(), 5, 5);
            // editable is still false, so the update on opening hides and disables the Edit item.
            assertFalse(editItem.isVisible());
            assertFalse(editItem.isEnabled());
            // Clicking the toggle hands state true to stateChanged.
            toggleItem.doClick();
            assertTrue(shown);
            popup.setVisible(false);

            target.editable = true;
            shown = false;
            // Opening again reruns the updates: Edit is now visible, and the toggle reads shown as
            // false, so it is not selected.
            popup.show(frame.getContentPane(), 5, 5);
            assertTrue(editItem.isVisible());
            assertFalse(toggleItem.isSelected());
            frame.getStatusDisplay().setMessage("Ready");
            // Selecting the item shows its description, and deselecting it brings back "Ready".
            editItem.menuSelectionChanged(true);
            assertEquals("Edits the entry", frame.getStatusDisplay().getText());
            editItem.menuSelectionChanged(false);
            assertEquals("Ready", frame.getStatusDisplay().getText());
            editItem.doClick();
            assertEquals("edit", target.command);
            popup.setVisible(false);
        });
    }

    @Test
    public void menusFollowChangesOfTheirGroups() throws Throwable {
        ActionGroup menus = new ActionGroup(), file = new ActionGroup("File", 'F');
        Action open = action("Open");
        ActionMenuBar[] bar = new ActionMenuBar[1];
        edt(() -> {
            file.add(open);
            menus.add(file);
            bar[0] = new ActionMenuBar(menus);
            // A group added after the bar was built appears at once as a second menu.
            menus.add(new ActionGroup("Help", 'H'));
            assertEquals("Help", bar[0].getMenu(1).getText());
            assertEquals('F', bar[0].getMenu(0).getMnemonic());
            // The effect of adding Close is checked in a separate invokeAndWait, which runs after
            // events queued during this one.
            file.add(action("Close"));
        });
        edt(() -> {
            JMenu menu = bar[0].getMenu(0);
            assertEquals(2, menu.getMenuComponentCount());
            assertEquals("Close", ((JMenuItem) menu.getMenuComponent(1)).getText());
            file.removeAction(open);
        });
        // After Open is removed, only Close remains.
        edt(() -> assertEquals(1, bar[0].getMenu(0).getMenuComponentCount()));
    }

    @Test
    public void detachedMenuBarLeavesTheFrame() throws Throwable {
        edt(() -> {
            frame = new AppFrame("App");
            ActionMenuBar bar = new ActionMenuBar(new ActionGroup());
            frame.getModules().add(bar);
            // Adding the bar as a module makes it the frame's menu bar, and removing the module
            // clears it.
            assertSame(bar, frame.getJMenuBar());
            frame.getModules().remove(bar);
            assertNull(frame.getJMenuBar());
        });
    }
}
