package com.jp.protection.activation.panel;

import com.jp.protection.masked.MaskedTextField;

import dev.gui.wizard.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Input page for the licence key of the key flow of the activation wizard.
 * Its customer data page follows.
 */
public class KeyPage extends WizardPage {
   JLabel keyLabel = new JLabel();
   MaskedTextField keyField = new MaskedTextField();
   JPanel spacer = new JPanel();

   public KeyPage() {
      this.setName(KeyPage.class.getName());
      try {
         this.buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void buildLayout() throws Exception {
      this.setLayout(new GridBagLayout());
      this.keyLabel.setText("License key:");
      this.keyLabel.setLabelFor(this.keyField);
      this.spacer.setMinimumSize(new Dimension(0, 0));
      this.add(this.keyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
      // NONE keeps the masked field at its preferred width instead of stretching it across the
      // row.
      this.add(this.keyField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 5), 0, 0));
      // The spacer in row 10 takes all extra height, which keeps the key row at the top.
      this.add(this.spacer, new GridBagConstraints(1, 10, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
   }

   /**
    * @return the key as entered, or null while the input does not fit the mask
    */
   public String getLicenseKey() {
      return this.keyField.getCommittedText();
   }

   protected boolean hasKey() {
      String key = this.getLicenseKey();
      // A key of only whitespace counts as missing, as does a null from an input that does not fit
      // the mask.
      return key != null && key.trim().length() > 0;
   }

   /** The key flow reads the customer from the notice page. */
   public String getNextPageName() {
      return KeyCustomerPanel.panelName;
   }

   public boolean canFinish() {
      return true;
   }

   /** 1 starts the licence request. */
   public int getResult() {
      // A missing key returns 0 and puts the focus back in the key field.
      if(!this.hasKey()) {
         this.keyField.requestFocus();
         return 0;
      }
      return 1;
   }

   public void setPageNameIfNotNull(String name) {
      super.setPageNameIfNotNull(name);
      // Posted to the event queue, so the focus request runs after the current event has finished,
      // not during it.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            KeyPage.this.keyField.requestFocus();
         }
      });
   }
}
