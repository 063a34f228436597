package dev.url;

import dev.gui.input.MessageHelper;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A labelled data entry panel attached to an input field. Subclasses build its {@link SettingsEntry};
 * status and errors are reported through the {@link MessageHelper} with the entry's formats.
 */
public abstract class DataPanelBase extends JPanel {

    protected int fType;
    protected JLabel fLabel = new JLabel();
    protected SettingsEntry fEntry;
    protected MessageHelper fMessageHelper;

    public DataPanelBase(int type) {
        super(new BorderLayout());
        fType = type;
        // The label takes the west region, which leaves the centre and the other regions to
        // subclasses.
        add(fLabel, BorderLayout.WEST);
    }

    protected abstract SettingsEntry createEntry();

    public int getType() {
        return fType;
    }

    /** Returns the entry, built by {@link #createEntry()} on first use. */
    public SettingsEntry getEntry() {
        // The entry is built once. If createEntry returns null, it is called again on the next
        // use.
        if (fEntry == null) fEntry = createEntry();
        return fEntry;
    }

    public String getLabel() {
        return fLabel.getText();
    }

    public void setLabel(String label) {
        fLabel.setText(label);
    }

    public MessageHelper getMessageHelper() {
        return fMessageHelper;
    }

    public void setMessageHelper(MessageHelper messageHelper) {
        fMessageHelper = messageHelper;
    }
}
