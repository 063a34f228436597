/*
 * Builds a dialog whose content pane has a south row of OK, Cancel and Help buttons, and turns
 * each way of closing it into a stored result. OK first runs validateInput, which walks the
 * content pane's component tree and asks each JCDialog.Page; okPressed is called only when that
 * succeeds. Cancel, Escape and the close box all reach onCancel. Both paths call setDialogResult
 * and then hide the dialog, so a modal caller blocked in setVisible(true) resumes and can read
 * getDialogResult.
 */
package dev.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Dialog with OK, Cancel and Help buttons. OK checks the input and confirms the dialog
 * (result 1), Cancel, Escape and closing the window cancel it.
 */
public class OkCancelHelpDialog extends JCDialog implements ActionListener {

    protected JButton btnOk = new JButton();
    protected JButton btnCancel = new JButton();
    protected JButton btnHelp = new JButton();
    protected JPanel pnlButtons = new JPanel(new GridBagLayout());

    private static final String CANCEL_KEY = "cancel";

    /**
     * Every constructor runs buildButtons after the JCDialog constructor, so the root pane and
     * content pane exist before the buttons, key binding and window listener are attached.
     */
    public OkCancelHelpDialog() {
        super();
        buildButtons();
    }

    public OkCancelHelpDialog(Frame owner) {
        super(owner);
        buildButtons();
    }

    public OkCancelHelpDialog(Frame owner, boolean modal) {
        super(owner, modal);
        buildButtons();
    }

    public OkCancelHelpDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        buildButtons();
    }

    public OkCancelHelpDialog(Dialog owner, boolean modal) {
        super(owner, modal);
        buildButtons();
    }

    public OkCancelHelpDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        buildButtons();
    }

    private void buildButtons() {
        btnOk.setText(UIManager.getString("OptionPane.okButtonText"));
        btnCancel.setText(UIManager.getString("OptionPane.cancelButtonText"));
        btnHelp.setText(UIManager.getString("FileChooser.helpButtonText"));
        // no help is available unless a subclass provides it
        btnHelp.setEnabled(false);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        // columns 0-1 and 9-10 are left to subclasses; the glue pushes the rest right
        pnlButtons.add(new JPanel(), new GridBagConstraints(8, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // OK, Cancel and Help take columns 11 to 13 with no weight, and the weighted filler in
        // column 8 takes all spare width, which keeps the buttons at the right edge. Only Help has
        // a right inset, so the row ends with a 5 pixel margin.
        pnlButtons.add(btnOk, new GridBagConstraints(11, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        pnlButtons.add(btnCancel, new GridBagConstraints(12, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        pnlButtons.add(btnHelp, new GridBagConstraints(13, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Enter in any field presses OK, which goes through validation just like a click.
        getRootPane().setDefaultButton(btnOk);

        // Escape is bound at root-pane level for the whole focused window, so it cancels whichever
        // child has focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_KEY);
        getRootPane().getActionMap().put(CANCEL_KEY, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        // Closing is handled by the listener below, so the close box stores the cancel result
        // through onCancel; the default close would hide the window without setting a result.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        // When validateInput returns false, the dialog stays open and no result is set.
        if (e.getSource() == btnOk) {
            if (validateInput())
                okPressed(e);
        } else if (e.getSource() == btnCancel) {
            onCancel();
        }
    }

    /** Confirms the dialog after its input was found valid. */
    protected void okPressed(ActionEvent e) {
        setDialogResult(1);
        setVisible(false);
    }

    protected void onCancel() {
        setDialogResult(JOptionPane.CANCEL_OPTION);
        setVisible(false);
    }

    /** Asks every {@link JCDialog.Page} in the content of the dialog. */
    public boolean validateInput() {
        return validatePages(getContentPane());
    }

    /**
     * Walks the tree depth-first. A Page is asked first, and if it is also a Container its
     * children are searched as well. The first false stops the walk, so later pages are not asked.
     * A tree without any Page validates as true.
     */
    private static boolean validatePages(Container container) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JCDialog.Page
                    && !((JCDialog.Page) components[i]).validateInput())
                return false;
            if (components[i] instanceof Container && !validatePages((Container) components[i]))
                return false;
        }
        return true;
    }

    /**
     * Shows the component in a modal OK/Cancel dialog and returns the dialog result
     * (1 when confirmed).
     */
    public static int showDialog(Component parent, String title, JComponent content) {
        // A Window parent is used as it is, any other component gives its ancestor window, and
        // null gives no owner. A Dialog owner goes to the Dialog constructor; any other window, or
        // none, becomes a Frame owner or null.
        Window window = parent instanceof Window ? (Window) parent
                : parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
        OkCancelHelpDialog dialog = window instanceof Dialog
                ? new OkCancelHelpDialog((Dialog) window, title, true)
                : new OkCancelHelpDialog(window instanceof Frame ? (Frame) window : null, title, true);
        try {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
            panel.add(content, BorderLayout.CENTER);
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.btnHelp.setVisible(false);
            dialog.pack();
            dialog.centerDialog();
            // The dialog is modal, so this call blocks until OK or a cancel path hides the dialog.
            // The finally block disposes the dialog even if building or showing it throws.
            dialog.setVisible(true);
            return dialog.getDialogResult();
        } finally {
            dialog.dispose();
        }
    }
}
