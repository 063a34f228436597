/*
 * Tests OkCancelHelpDialog. OK closes the dialog only when the JCDialog.Page in its content
 * validates, and Cancel closes it without a result of 1. The static showDialog wraps a component
 * and returns 1 once OK is clicked. The dialog also reaches services registered in the bean
 * context of its owning AppFrame. All Swing work runs on the event dispatch thread, and every
 * dialog and frame is disposed in finally.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.beancontext.BeanContextServices;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import dev.beans.provider.InstanceProvider;
import dev.kit.appshell.AppFrame;

public class OkCancelHelpDialogTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /**
     * The page's validateInput returns a flag the test sets, so one OK click can be made to fail
     * and a later one to pass.
     */
    static class Page extends JPanel implements JCDialog.Page {
        boolean valid;

        public boolean validateInput() {
            return valid;
        }
    }

    @Test
    public void okConfirmsOnlyValidInputAndCancelCloses() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                OkCancelHelpDialog dialog = new OkCancelHelpDialog((Frame) null, "Edit", false);
                try {
                    Page page = new Page();
                    JPanel wrapper = new JPanel();
                    // The page sits one level down inside a wrapper panel. The OK checks below
                    // only pass if the dialog finds a page nested under its content pane.
                    wrapper.add(page);
                    dialog.getContentPane().add(wrapper);
                    dialog.pack();
                    dialog.setVisible(true);

                    // With the page invalid, OK leaves the dialog showing and the result is not 1.
                    // After valid is set, the same button hides it with result 1.
                    dialog.btnOk.doClick();
                    assertTrue(dialog.isVisible());
                    assertFalse(dialog.getDialogResult() == 1);
                    page.valid = true;
                    dialog.btnOk.doClick();
                    assertFalse(dialog.isVisible());
                    assertEquals(1, dialog.getDialogResult());

                    // Reopening and cancelling hides the dialog, and the result is no longer 1, so
                    // the earlier OK result does not carry over.
                    dialog.setVisible(true);
                    dialog.btnCancel.doClick();
                    assertFalse(dialog.isVisible());
                    assertFalse(dialog.getDialogResult() == 1);
                } finally {
                    dialog.dispose();
                }
            }
        });
    }

    @Test
    public void showDialogWrapsAComponentAndReturnsOk() throws Exception {
        // A one-element array lets the inner Runnable hand the result back to the test thread.
        final int[] result = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The timer starts before showDialog. If that call waits on the open dialog, the
                // timer's action still runs on the event thread 300 ms later, finds the showing
                // OkCancelHelpDialog, and clicks OK to end it.
                Timer timer = new Timer(300, new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Window[] windows = Window.getWindows();
                        for (int i = 0; i < windows.length; i++)
                            if (windows[i] instanceof OkCancelHelpDialog && windows[i].isShowing())
                                ((OkCancelHelpDialog) windows[i]).btnOk.doClick();
                    }
                });
                timer.start();
                try {
                    result[0] = OkCancelHelpDialog.showDialog(null, "Value", new Page() {
                        {
                            valid = true;
                        }
                    });
                } finally {
                    // Stopping the timer in finally leaves no timer running to click dialogs once
                    // this test is over.
                    timer.stop();
                }
            }
        });
        assertEquals(1, result[0]);
    }

    @Test
    public void dialogUsesTheServicesOfItsApplicationFrame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AppFrame frame = new AppFrame("App");
                OkCancelHelpDialog dialog = new OkCancelHelpDialog(frame, "Accounts", true);
                try {
                    StringBuilder service = new StringBuilder("unit of work");
                    // The frame's bean context proxy is used as a BeanContextServices and given an
                    // InstanceProvider that serves one StringBuilder instance.
                    BeanContextServices services = (BeanContextServices) frame.getBeanContextProxy();
                    services.addService(StringBuilder.class, new InstanceProvider(service));
                    JPanel screen = new JPanel();
                    frame.getContentPane().add(screen);

                    // Initialising from a component inside the frame connects the dialog to the
                    // frame's services. The registered instance comes back unchanged, and an
                    // unregistered class yields null.
                    dialog.initBeanContext(screen);
                    assertSame(service, dialog.getService(StringBuilder.class));
                    assertNull(dialog.getService(Integer.class));
                    dialog.releaseService(service);

                    // Passing null detaches the dialog. isEmpty shows nothing is left in the
                    // frame's bean context, and lookups then return null.
                    dialog.updateBeanContext(null);
                    assertTrue(services.isEmpty());
                    assertNull(dialog.getService(StringBuilder.class));
                } catch (Exception ex) {
                    // Runnable.run cannot throw checked exceptions, so any of them is rethrown
                    // wrapped so the test still fails.
                    throw new RuntimeException(ex);
                } finally {
                    dialog.dispose();
                    frame.dispose();
                }
            }
        });
    }
}
