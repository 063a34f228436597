/*
 * Checks an application frame built from modules: a menu bar, a screen manager and three screens.
 * Once added to the frame, the manager sits in the content pane. The View menu gets a selector
 * action for each screen with flag 1, and the title shows the active screen's name. The tests
 * cover switching screens through the menu and a screen that refuses to be deselected. They also
 * cover removing the shown screen and removing one that is not shown, where listeners hear of the
 * removal.
 */
package dev.kit.appshell;

import static org.junit.Assert.*;

import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.comp.menu.ActionMenuBar;

import java.awt.CardLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class AppShellTest {
    @Rule public Timeout timeout = Timeout.seconds(30);

    /**
     * Flag 1 by default puts the screen into the selector menu. Setting locked makes canDeselect
     * false, so switching away is refused.
     */
    static class Screen extends AbstractAppModule implements AppScreen {
        int flags = 1;
        boolean locked;
        Screen(String name) { setName(name); }
        public boolean canSelect() { return true; }
        public boolean canDeselect() { return !locked; }
        public void onSelect() { }
        public void onDeselect() { }
        public String getFrameTitle() { return getName(); }
        /**
         * The first text of the screen info becomes the selector's menu text, as "Two screen"
         * shows.
         */
        public ScreenInfo getScreenInfo() { return new ScreenInfo(getName() + " screen", getName() + " shown"); }
        public int getFlags() { return flags; }
        public void notifyFrameChanged() { }
    }

    /** Shows the screens as cards, as the application's screen manager does. */
    static class Manager extends BasicAppScreenManager {
        CardLayout cards = new CardLayout();
        Manager() { setLayout(cards); }
        /**
         * Showing a card by name works only because attachScreen added the screen under that same
         * name.
         */
        protected void prepareScreen(AppScreen s) { cards.show(this, s.getName()); }
        protected void attachScreen(AppScreen s) { add((Component) s, s.getName()); }
        protected void detachScreen(AppScreen s) { remove((Component) s); }
        public void notifyFrameChanged() { }
    }

    AppFrame frame;
    Manager manager = new Manager();
    Screen one = new Screen("One"), two = new Screen("Two"), plain = new Screen("Plain");

    /**
     * Runs the block on the EDT and waits. It rethrows the cause so a failed assertion inside
     * reports as the test's own failure rather than a wrapped InvocationTargetException.
     */
    static void edt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Before
    public void setUp() throws Throwable {
        edt(() -> {
            frame = new AppFrame("App");
            ActionGroup view = new ActionGroup("View", 'V');
            view.add(manager.getScreenSelectorActionGroup());
            ActionGroup menus = new ActionGroup();
            menus.add(view);
            frame.getModules().add(new ActionMenuBar(menus));
            frame.getModules().add(manager);
            // Plain's flags are cleared before it is added, so no selector is made for it.
            plain.flags = 0;
            frame.getModules().add(one);
            frame.getModules().add(two);
            frame.getModules().add(plain);
            // With One active, the title reads "App - One".
            manager.setActiveAppScreen(one);
        });
    }

    @After
    public void tearDown() throws Throwable {
        edt(() -> frame.dispose());
    }

    @Test
    public void screensAreChosenFromTheViewMenu() throws Throwable {
        edt(() -> { });  // the menu is rebuilt after the screens' actions were added
        edt(() -> {
            assertSame(frame.getContentPane(), manager.getParent());
            assertEquals("App - One", frame.getTitle());
            JMenu view = frame.getJMenuBar().getMenu(0);
            view.doClick();
            assertEquals(2, view.getMenuComponentCount());  // no selector for the screen without flag 1
            JMenuItem first = (JMenuItem) view.getMenuComponent(0), second = (JMenuItem) view.getMenuComponent(1);
            assertEquals("Two screen", second.getText());
            // One is active, so its selector item is selected.
            assertTrue(first.isSelected());
            second.doClick();
            assertSame(two, manager.getActiveAppScreen());
            assertEquals("App - Two", frame.getTitle());
            view.doClick();
            assertFalse(first.isSelected());

            frame.getModules().remove(two);  // the last remaining screen takes over
            // Of One and Plain, Plain becomes active. Only One's selector remains, so the group
            // holds one action.
            assertSame(plain, manager.getActiveAppScreen());
            assertEquals("App - Plain", frame.getTitle());
            assertEquals(1, manager.getScreenSelectorActionGroup().getActions().size());
            // The removed screen's component is taken out of the manager as well.
            assertNull(two.getParent());
        });
    }

    @Test
    public void refusedChangesKeepTheActiveScreen() throws Throwable {
        edt(() -> {
            one.locked = true;
            manager.setActiveAppScreen(two);
            // One's canDeselect is false while locked, so the change to Two is refused and One
            // stays active.
            assertSame(one, manager.getActiveAppScreen());
        });
    }

    @Test
    public void removingAScreenThatIsNotShownIsReported() throws Throwable {
        // Filled by the listener on the EDT and checked there too.
        List<AppScreen> removed = new ArrayList<>();
        edt(() -> {
            manager.addScreenListener(new ScreenListener() {
                public void screenAdded(AppScreenHost host, AppScreen screen) { }
                public void screenRemoved(AppScreenHost host, AppScreen screen) { removed.add(screen); }
                public void screenSelecting(AppScreenHost host, AppScreen screen) { }
                public void screenSelected(AppScreenHost host, AppScreen screen) { }
                public void screenDeselecting(AppScreenHost host, AppScreen screen) { }
                public void screenDeselected(AppScreenHost host, AppScreen screen) { }
            });
            frame.getModules().remove(two);
            // Only the removal of Two is reported, and One stays active because Two was never
            // shown.
            assertEquals(Arrays.asList(two), removed);
            assertSame(one, manager.getActiveAppScreen());
        });
    }
}
