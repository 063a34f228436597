package dev.gui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServices;
import java.util.TooManyListenersException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base dialog: keeps a dialog result, centres itself over its owner and takes part in
 * the bean context (services) of the application frame it belongs to.
 */
public class JCDialog extends JDialog {

    /** A page of a dialog that checks its input before the dialog is confirmed. */
    public interface Page {
        boolean validateInput();
    }

    /** The result of the dialog; 1 when it was confirmed. */
    protected int dialogResult = JOptionPane.CLOSED_OPTION;

    /** The component that gets the focus when the dialog is shown. */
    protected Component initialFocus;

    /** The member of the bean context this dialog takes part in. */
    protected final BeanContextChildSupport beanContextChild = new BeanContextChildSupport();

    public JCDialog() {
        super();
        init();
    }

    public JCDialog(Frame owner) {
        super(owner);
        init();
    }

    public JCDialog(Frame owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public JCDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    public JCDialog(Dialog owner) {
        super(owner);
        init();
    }

    public JCDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        init();
    }

    public JCDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    private void init() {
        // Focus is requested once the window has opened, since a component of a window not yet
        // shown cannot take it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                if (initialFocus != null)
                    initialFocus.requestFocusInWindow();
            }
        });
    }

    public static void showError(Component parent, String message) {
        // The parent itself when it is a window, else its window ancestor; a null parent gives no
        // window and no title.
        Window window = parent instanceof Window ? (Window) parent
                : parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
        String title = window instanceof Dialog ? ((Dialog) window).getTitle()
                : window instanceof Frame ? ((Frame) window).getTitle() : null;
        // Without a window title the look and feel's message dialog title is used.
        if (title == null || title.length() == 0)
            title = UIManager.getString("OptionPane.messageDialogTitle");
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
    }

    public int getDialogResult() {
        return dialogResult;
    }

    public void setDialogResult(int result) {
        dialogResult = result;
    }

    /**
     * Centres the dialog over its owner, or over the screen when the owner is not
     * showing, keeping it on the screen.
     */
    public void centerDialog() {
        Dimension size = getSize();
        // Maximum window bounds leave out task bars, so the dialog stays in the usable screen
        // area.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        Rectangle area = screen;
        Window owner = getOwner();
        // A missing or hidden owner falls back to centring on the screen.
        if (owner != null && owner.isShowing())
            area = owner.getBounds();
        Point p = new Point(area.x + (area.width - size.width) / 2,
                area.y + (area.height - size.height) / 2);
        // Clamped to the screen: on a 1920 px screen a 600 px dialog keeps x in 0..1320. When the
        // dialog is larger than the screen, max applies last and the top left edge stays visible.
        p.x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - size.width));
        p.y = Math.max(screen.y, Math.min(p.y, screen.y + screen.height - size.height));
        setLocation(p);
    }

    public void setWaitCursor(boolean wait) {
        // The cursor shows only while the glass pane is visible, so both switch together; null
        // restores the default cursor.
        getGlassPane().setCursor(wait ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
        getGlassPane().setVisible(wait);
    }

    public void setInitialFocus(Component component) {
        initialFocus = component;
    }

    /**
     * Sets the bean properties of this dialog named in the given properties
     * (text values converted by the property editors).
     */
    public void applyProperties(NamedProperties properties) {
        try {
            BeanInfo info = Introspector.getBeanInfo(getClass());
            PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {
                PropertyDescriptor descriptor = descriptors[i];
                String value = properties.getProperty(descriptor.getName());
                // Properties not named, and read-only properties, are skipped.
                if (value == null || descriptor.getWriteMethod() == null)
                    continue;
                // Property types without an editor are skipped silently.
                PropertyEditor editor = PropertyEditorManager.findEditor(descriptor.getPropertyType());
                if (editor == null)
                    continue;
                editor.setAsText(value);
                descriptor.getWriteMethod().invoke(this, new Object[] { editor.getValue() });
            }
        } catch (Exception ex) {
            // The first failure ends the loop: later properties stay unset and the error is only
            // printed.
            ex.printStackTrace();
        }
    }

    /**
     * Joins the bean context of the application frame that holds the given component.
     */
    public void initBeanContext(Component parent) {
        Component c = parent;
        // Walks up the parents to the nearest BeanContextProxy.
        while (c != null && !(c instanceof BeanContextProxy))
            c = c.getParent();
        if (c != null) {
            BeanContextChild proxy = ((BeanContextProxy) c).getBeanContextProxy();
            // Only a proxy that is itself a bean context can be joined; otherwise the dialog stays
            // outside any context.
            if (proxy instanceof BeanContext) {
                try {
                    updateBeanContext((BeanContext) proxy);
                } catch (PropertyVetoException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Leaves the current bean context and joins the given one; null only leaves it.
     */
    public void updateBeanContext(BeanContext context) throws PropertyVetoException {
        // A vetoed change throws here, before anything is added to the new context.
        beanContextChild.setBeanContext(context);
        if (context != null)
            context.add(beanContextChild);
    }

    public Object getService(Class serviceClass) {
        BeanContext context = beanContextChild.getBeanContext();
        if (context instanceof BeanContextServices) {
            BeanContextServices services = (BeanContextServices) context;
            // Only asks for a service the context has; otherwise the result is null.
            if (services.hasService(serviceClass)) {
                try {
                    // The child serves as context child and revocation listener, the dialog as
                    // requestor; TooManyListenersException is rethrown unchecked.
                    return services.getService(beanContextChild, this, serviceClass, null, beanContextChild);
                } catch (TooManyListenersException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return null;
    }

    public void releaseService(Object service) {
        BeanContext context = beanContextChild.getBeanContext();
        // A null service, or a context without services, is ignored.
        if (service != null && context instanceof BeanContextServices)
            ((BeanContextServices) context).releaseService(beanContextChild, this, service);
    }
}
