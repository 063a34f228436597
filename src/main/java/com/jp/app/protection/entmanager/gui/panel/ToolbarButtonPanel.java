/*
 * Lays out three 22×22 flat buttons side by side as a left, middle and right segmented control,
 * each with its own icon and rollover icon. Callers get the buttons through the getters and attach
 * their own behaviour; focus requests go to the left button.
 */
package com.jp.app.protection.entmanager.gui.panel;

import com.jp.app.protection.entmanager.gui.icons.IconRegistry;

import dev.gui.FlatButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ToolbarButtonPanel
    extends JPanel
{

    FlatButton middleButton;
    FlatButton leftButton;
    FlatButton rightButton;
    /**
     * The buttons are created before jbInit, which configures and places them. An exception during
     * setup is only printed.
     */
    public ToolbarButtonPanel()
    {
        middleButton = new FlatButton();
        leftButton = new FlatButton();
        rightButton = new FlatButton();


        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());
        
        leftButton.setFixedWidth(22);
        leftButton.setFixedHeight(22);
        leftButton.setBorderStyle(FlatButton.BORDER_ALWAYS);
        leftButton.setSegmentPosition(FlatButton.SEGMENT_LEFT);
        leftButton.setIcon(IconRegistry.LEFT_ICON);
        leftButton.setRolloverIcon(IconRegistry.LEFT_ROLLOVER_ICON);
        leftButton.setMargin(new Insets(1, 1, 1, 1));
        
        middleButton.setFixedWidth(22);
        middleButton.setFixedHeight(22);
        middleButton.setBorderStyle(FlatButton.BORDER_ALWAYS);
        middleButton.setSegmentPosition(FlatButton.SEGMENT_MIDDLE);
        middleButton.setIcon(IconRegistry.CENTER_ICON);
        middleButton.setRolloverIcon(IconRegistry.CENTER_ROLLOVER_ICON);
        middleButton.setMargin(new Insets(1, 1, 1, 1));

        rightButton.setFixedWidth(22);
        rightButton.setFixedHeight(22);
        rightButton.setBorderStyle(FlatButton.BORDER_ALWAYS);
        rightButton.setSegmentPosition(FlatButton.SEGMENT_RIGHT);
        rightButton.setIcon(IconRegistry.RIGHT_ICON);
        rightButton.setRolloverIcon(IconRegistry.RIGHT_ICON);
        rightButton.setMargin(new Insets(1, 1, 1, 1));
        

        // The gridx values 0, 1 and 2 set the visual order whatever the add order. The left and
        // middle buttons keep a 2-pixel gap on their right.
        this.add(leftButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
        this.add(rightButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(middleButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0));
    }

    /**
     * Returns the middle segment.
     */
    public JButton getCenterButton()
    {
        return middleButton;
    }

    public JButton getLeftButton()
    {
        return leftButton;
    }

    public JButton getRightButton()
    {
        return rightButton;
    }

    /**
     * Sends focus to the left button instead of the panel itself.
     */
    public void requestFocus()
    {
        leftButton.requestFocus();
    }
}
