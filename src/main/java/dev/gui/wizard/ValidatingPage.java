package dev.gui.wizard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A wizard page that runs a job of several steps once it is shown. The page is
 * left by code only: the job hands control back to the wizard when it ends, so
 * Back, Next and Finish stay off on it.
 */
public abstract class ValidatingPage extends WizardPage {
    protected PageHeader header = new PageHeader();
    protected JLabel descriptionLabel = new JLabel();
    protected JPanel stepPanel = new JPanel(new GridBagLayout());
    JPanel spacer = new JPanel();

    public ValidatingPage() {
        try {
            // Layout failures are printed rather than thrown, so the page is still created.
            buildLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        this.setLayout(new GridBagLayout());
        // Shown only once the page is shown and has a description.
        descriptionLabel.setVisible(false);
        stepPanel.setOpaque(false);
        // Zero sizes mean the spacer asks for no room. Its weighty of 1.0 takes the spare height
        // and keeps the rows at the top.
        spacer.setMinimumSize(new Dimension(0, 0));
        spacer.setPreferredSize(new Dimension(0, 0));
        this.add(header, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(descriptionLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(15, 5, 0, 5), 0, 0));
        this.add(stepPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(10, 5, 0, 5), 0, 0));
        this.add(spacer, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Adds a row to the step list of this page.
     */
    public void addStep(Step step) {
        // RELATIVE puts each step in the row below the last one added, in call order.
        stepPanel.add(step, new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * The wizard calls this when the page is shown: show the description and start the work.
     */
    @Override
    public void setPageNameIfNotNull(String previousPageName) {
        // This runs on every showing, so coming back to the page restarts the work.
        super.setPageNameIfNotNull(previousPageName);
        String description = getDescription();
        descriptionLabel.setText(description);
        // A null description hides the label together with its top gap.
        descriptionLabel.setVisible(description != null);
        startWork();
    }

    /**
     * Sets every step back to ready; subclasses then start their worker.
     */
    public boolean startWork() {
        // Every component of the step panel is cast to Step, so only addStep may add to that
        // panel.
        Component[] steps = stepPanel.getComponents();
        for (int i = 0; i < steps.length; i++) {
            ((Step) steps[i]).setState(1);
            ((Step) steps[i]).setMessage(null);
        }
        refreshWizard();
        return true;
    }

    public abstract boolean stopWork();

    /**
     * @return the text shown below the header, or null for none.
     */
    protected abstract String getDescription();

    /**
     * Stops the work when the wizard is cancelled.
     *
     * @return whether the cancel may go on.
     */
    public boolean confirmCancel() {
        // Cancelling goes on only if the work could be stopped.
        return stopWork();
    }

    @Override
    public boolean allowsNext() {
        return false;
    }

    @Override
    public boolean allowsPrevious() {
        return false;
    }

    @Override
    public boolean canFinish() {
        return false;
    }

    @Override
    public int getResult() {
        return 0;
    }

    /**
     * One row of the step list: a state mark, the title and a message line.
     * It may be changed from any thread; the changes reach Swing on the EDT.
     */
    public static class Step extends JPanel {
        protected JLabel markLabel = new JLabel();
        protected JLabel titleLabel = new JLabel();
        protected JLabel messageLabel = new JLabel();

        public Step(String title, String description) {
            super(new GridBagLayout());
            setOpaque(false);
            titleLabel.setText(title);
            titleLabel.setToolTipText(description);
            messageLabel.setVisible(false);
            add(markLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
            add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
            add(messageLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
            // New rows start as ready (1).
            setState(1);
        }

        /**
         * @param state 1 ready, 2 running, 3 done, 4 failed.
         */
        public void setState(final int state) {
            runOnEdt(new Runnable() {
                public void run() {
                    // A new icon on each call; StateIcon holds nothing but the state.
                    markLabel.setIcon(new StateIcon(state));
                    // The title is greyed while the step is ready, and enabled once it has
                    // started, finished or failed.
                    titleLabel.setEnabled(state != 1);
                }
            });
        }

        /**
         * Shows a message below the title; null clears it.
         */
        public void setMessage(final String message) {
            runOnEdt(new Runnable() {
                public void run() {
                    messageLabel.setText(message);
                    // A null message hides the line, so it takes no height.
                    messageLabel.setVisible(message != null);
                }
            });
        }

        @Override
        public void setVisible(final boolean visible) {
            runOnEdt(new Runnable() {
                public void run() {
                    // Visibility also changes on the EDT only, in order with the state and message
                    // updates.
                    Step.super.setVisible(visible);
                }
            });
        }

        private static void runOnEdt(Runnable runnable) {
            // On the EDT the change is applied at once. From other threads it is queued, so it
            // shows later but in call order.
            if (SwingUtilities.isEventDispatchThread()) {
                runnable.run();
                return;
            }
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * The state mark of a step: a circle (ready), an arrow (running), a check (done) or a cross (failed).
     */
    static class StateIcon implements Icon {
        final int state;

        StateIcon(int state) {
            this.state = state;
        }

        public int getIconWidth() {
            // 12 by 12 pixels; the shapes below are drawn within this square.
            return 12;
        }

        public int getIconHeight() {
            return 12;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Works on a copy, so the antialiasing, stroke and translation do not leak into the
            // caller's Graphics. The copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
            g2.translate(x, y);
            g2.setStroke(new BasicStroke(2f));
            switch (state) {
                case 2:
                    g2.setColor(new Color(0x33, 0x66, 0xCC));
                    g2.fillPolygon(new int[] {2, 10, 2}, new int[] {1, 6, 11}, 3);
                    break;
                case 3:
                    g2.setColor(new Color(0x33, 0x99, 0x33));
                    g2.drawPolyline(new int[] {1, 4, 11}, new int[] {6, 10, 2}, 3);
                    break;
                case 4:
                    g2.setColor(new Color(0xCC, 0x33, 0x33));
                    g2.drawLine(2, 2, 10, 10);
                    g2.drawLine(10, 2, 2, 10);
                    break;
                // State 1 and any unknown value draw the thin grey circle.
                default:
                    g2.setColor(Color.GRAY);
                    g2.setStroke(new BasicStroke(1f));
                    g2.drawOval(2, 2, 8, 8);
                    break;
            }
            g2.dispose();
        }
    }
}
