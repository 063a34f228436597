/*
 * Checks a wizard page that runs a list of steps as its work. When it is shown after another page,
 * it records that page as the way back and starts its work once. It also clears each step's state
 * and message and allows neither Next, Back nor Finish. Step updates made on a worker thread must
 * reach the step's labels, and confirming cancel must reach the page's stopWork.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class ValidatingPageTest {
    @Rule
    public Timeout timeout = Timeout.seconds(30);

    /** A progress page as the activation wizards build theirs. */
    static class CheckPage extends ValidatingPage {
        int started;
        boolean stopped;

        public boolean startWork() {
            // The super call lets the page's own start handling run. The counter then shows how
            // often showing the page started the work.
            super.startWork();
            started++;
            return true;
        }

        public boolean stopWork() {
            // Records that cancelling reached the work.
            stopped = true;
            return true;
        }

        protected String getDescription() {
            return "Checking the key";
        }
    }

    @Test
    public void shownPageRestartsItsStepsAndKeepsTheWayBack() throws Exception {
        final CheckPage page = new CheckPage();
        final ValidatingPage.Step connect = new ValidatingPage.Step("Connect", null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                page.addStep(connect);
                // Leaves the step with state 4 and a message, so the checks below show that
                // showing the page resets both.
                connect.setState(4);
                connect.setMessage("refused");
                // what the wizard does when it shows the page after the "intro" page
                page.setPageNameIfNotNull("intro");
                assertEquals("intro", page.getPreviousPageName());
                // Showing the page started its work exactly once.
                assertEquals(1, page.started);
                assertTrue(page.descriptionLabel.isVisible());
                assertEquals("Checking the key", page.descriptionLabel.getText());
                // A reset step has a disabled title and a hidden message.
                assertFalse(connect.titleLabel.isEnabled());
                assertFalse(connect.messageLabel.isVisible());
                assertFalse(page.allowsNext() || page.allowsPrevious() || page.canFinish());
            }
        });

        // the worker reports from its own thread; Swing sees it on the EDT
        Thread worker = new Thread() {
            public void run() {
                connect.setState(3);
                connect.setMessage("connected");
            }
        };
        worker.start();
        // Joining makes sure both updates were made before the check below runs on the EDT.
        worker.join();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // State 3 enables the title, unlike the reset state checked earlier.
                assertTrue(connect.titleLabel.isEnabled());
                assertEquals("connected", connect.messageLabel.getText());
                assertTrue(connect.messageLabel.isVisible());

                assertTrue(page.confirmCancel());
                assertTrue(page.stopped);
            }
        });
    }
}
