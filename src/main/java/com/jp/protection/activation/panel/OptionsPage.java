/*
 * Provides a wizard page with a text area for extra request parameters, one name=value pair a
 * line. getOptions parses the text with java.util.Properties and copies it into a new HashMap. The
 * page can always finish, and its result is 1 whatever the text holds.
 */
package com.jp.protection.activation.panel;

import dev.gui.wizard.WizardPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Input page for the extra parameters of an offline licence request, one
 * <tt>name=value</tt> pair a line.
 */
public class OptionsPage extends WizardPage {
   JLabel optionsLabel = new JLabel();
   JTextArea optionsArea = new JTextArea(6, 30);

   public OptionsPage() {
      this.setName(OptionsPage.class.getName());
      try {
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void buildLayout() throws Exception {
      this.setLayout(new GridBagLayout());
      this.optionsLabel.setText("Parameters (name=value):");
      this.optionsLabel.setLabelFor(this.optionsArea);
      this.add(this.optionsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
      this.add(new JScrollPane(this.optionsArea), new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
   }

   /**
    * @return the parameters entered, as a new map of strings
    */
   public Map getOptions() {
      // Properties.load treats lines starting with # or ! as comments. It accepts '=', ':' or
      // whitespace between name and value, and a later duplicate name replaces an earlier one. For
      // example, "a=1\nb = 2" gives {a=1, b=2}.
      Properties props = new Properties();
      try {
         props.load(new StringReader(this.optionsArea.getText()));
      } catch (IOException e) {
         e.printStackTrace();
      }
      // The copy is a new map not tied to the Properties instance; it does not keep the order of
      // the lines.
      return new HashMap(props);
   }

   public boolean canFinish() {
      return true;
   }

   /** 1 starts the licence request. */
   public int getResult() {
      return 1;
   }
}
