package dev.gui.wizard;

import dev.gui.pane.TitledPanel;

/**
 * The header band of a wizard page: a bold title over a plain subtitle.
 */
public class PageHeader extends TitledPanel {
    public PageHeader() {
        super();
    }

    public String getSubtitle() {
        // The subtitle is the panel's plain text; the title is held separately.
        return getText();
    }

    public void setSubtitle(String subtitle) {
        setText(subtitle);
    }
}
