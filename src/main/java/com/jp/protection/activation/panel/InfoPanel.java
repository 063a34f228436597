/*
 * Collects a licence key and an e-mail address on a licence-deactivation wizard page and passes
 * the trimmed values to the LicenseDeactivationDialog that owns the page. setMode shows or hides
 * each label-and-field pair by bits of mode. storeInput does the transfer, passing null for a
 * hidden field, and then reports whether every shown field was filled; getNextPageName and
 * getResult both call it. The layout is a two-column GridBagLayout whose spacer takes the extra
 * height, keeping the rows at the top.
 */
package com.jp.protection.activation.panel;

import com.jp.protection.activation.LicenseDeactivationDialog;

import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input page of the licence deactivation dialog: the licence key and the e-mail
 * address the licensing facade takes as login. Mode bit 1 shows the key,
 * bit 2 the e-mail address.
 */
public class InfoPanel extends WizardPage {
   JLabel keyLabel = new JLabel();
   JTextField keyField = new JTextField(25);
   JLabel emailLabel = new JLabel();
   JTextField emailField = new JTextField(25);
   JPanel spacer = new JPanel();
   /**
    * Visibility is only updated in setMode, which the constructor does not call, so both rows stay
    * visible until setMode runs.
    */
   protected int mode = 3;

   public InfoPanel() {
      this.setName(InfoPanel.class.getName());
      // Any exception from building the layout is printed and swallowed, leaving the page as far
      // as it was built.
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
      this.emailLabel.setText("E-mail:");
      this.emailLabel.setLabelFor(this.emailField);
      this.spacer.setMinimumSize(new Dimension(0, 0));
      this.add(this.keyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
      this.add(this.keyField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
      this.add(this.emailLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.add(this.emailField, new GridBagConstraints(1, 2, 1, 1, 1.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
      // The spacer sits at row 10 with vertical weight 1.0 and absorbs all extra height.
      this.add(this.spacer, new GridBagConstraints(1, 10, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
   }

   public int getMode() {
      return this.mode;
   }

   public void setMode(int mode) {
      this.mode = mode;
      // Label and field follow the same bit, so a row is never half shown.
      this.keyLabel.setVisible(BitTools.checkBit(mode, 1));
      this.keyField.setVisible(BitTools.checkBit(mode, 1));
      this.emailLabel.setVisible(BitTools.checkBit(mode, 2));
      this.emailField.setVisible(BitTools.checkBit(mode, 2));
   }

   /**
    * Hands the key and the e-mail address to the wizard.
    *
    * @return false when a shown field is empty
    */
   protected boolean storeInput() {
      // The values reach the wizard before they are checked, so an empty shown field is passed as
      // "" rather than null.
      LicenseDeactivationDialog wizard = (LicenseDeactivationDialog)this.getWizard();
      wizard.setLicenseKey(this.keyField.isVisible() ? this.keyField.getText().trim() : null);
      wizard.setLicenseEmail(this.emailField.isVisible() ? this.emailField.getText().trim() : null);
      // The key is checked before the e-mail address, so focus goes to the first empty shown
      // field.
      if(this.keyField.isVisible() && this.keyField.getText().trim().length() == 0) {
         this.keyField.requestFocus();
         return false;
      }
      if(this.emailField.isVisible() && this.emailField.getText().trim().length() == 0) {
         this.emailField.requestFocus();
         return false;
      }
      return true;
   }

   /** The proxy page follows. */
   public String getNextPageName() {
      // The check result is discarded here; only the transfer to the wizard is used.
      this.storeInput();
      return null;
   }

   public boolean canFinish() {
      return true;
   }

   /** 1 starts the deactivation. */
   public int getResult() {
      // Returns 0 when a shown field is empty, after focus has moved to that field.
      return this.storeInput() ? 1 : 0;
   }
}
