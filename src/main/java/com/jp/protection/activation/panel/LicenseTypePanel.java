/*
 * Lets the user pick one of three licensing routes in an activation wizard, shown as radio
 * buttons. Their visibility depends on a mode bit set and, for the first route, on whether any
 * licensing facade providers exist. updateVisibility runs when a wizard is attached and whenever
 * the mode changes, and it picks a default selection. Each radio click calls the wizard's
 * updateButtons. For the first route, the license options tested with 4 decide whether the wizard
 * can finish here or must move on to another page. These checks require the wizard to be a
 * LicenseActivationDialog.
 */
package com.jp.protection.activation.panel;

import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.activation.LicenseActivationDialog;

import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardDialog;
import dev.gui.wizard.WizardPage;
import dev.lang.BitTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseTypePanel extends WizardPage {
   static ResourceBundle bundle;
   public static final String panelName;
   PageHeader header = new PageHeader();
   JRadioButton primaryRadio = new JRadioButton();
   JRadioButton secondaryRadio = new JRadioButton();
   ButtonGroup buttonGroup = new ButtonGroup();
   /**
    * An empty panel that gets weighty 1.0 in the layout, taking spare height so the radios stay
    * near the top.
    */
   JPanel spacerPanel = new JPanel();

   public LicenseTypePanel() {
      this.setName(panelName);

      try {
         // Runs after all instance field initializers, including layout and tertiaryRadio, which
         // are declared further down, because Java initializes fields in source order before the
         // constructor body runs.
         this.buildLayout();
         this.putClientProperty(strings[5], strings[6]);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   GridBagLayout layout = new GridBagLayout();

   private void buildLayout() throws Exception {
      this.setLayout(this.layout);
      this.header.setTitle(bundle.getString(strings[2]));
      this.header.setSubtitle(bundle.getString(strings[1]));
      // The first option starts selected; updateVisibility may move the selection once a wizard is
      // set.
      this.primaryRadio.setSelected(true);
      this.primaryRadio.setText(bundle.getString(strings[4]));
      // Each listener only asks the wizard to refresh its buttons, since canFinish and
      // getNextPageName depend on which radio is selected.
      this.primaryRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            LicenseTypePanel.this.onPrimarySelected(e);
         }
      });
      this.secondaryRadio.setText(bundle.getString(strings[3]));
      this.secondaryRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            LicenseTypePanel.this.onSecondarySelected(e);
         }
      });
      this.tertiaryRadio.setText(bundle.getString(strings[0]));
      this.tertiaryRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            LicenseTypePanel.this.onTertiarySelected(e);
         }
      });
      // The group makes the three radios mutually exclusive, so selecting one in updateVisibility
      // clears the others.
      this.buttonGroup.add(this.primaryRadio);
      this.buttonGroup.add(this.secondaryRadio);
      this.buttonGroup.add(this.tertiaryRadio);
      this.add(this.header, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(this.primaryRadio, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
      this.add(this.secondaryRadio, new GridBagConstraints(0, 2, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      this.add(this.tertiaryRadio, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
      // Placed at row 10 in column 1, below every other row, so the extra height collects under
      // the radios.
      this.add(this.spacerPanel, new GridBagConstraints(1, 10, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
   }

   public void setWizard(WizardDialog wizard) {
      // Visibility and the default selection are recomputed as soon as the page is attached.
      super.setWizard(wizard);
      this.updateVisibility();
   }

   public boolean allowsNext() {
      // Next is allowed when the first or second option is visible; if only the third is visible,
      // Next stays off even with it selected.
      return this.primaryRadio.isVisible() || this.secondaryRadio.isVisible();
   }

   /**
    * With the first option selected, the result depends on the license options checked with 4: set
    * gives strings[10], clear gives strings[9]. The second option gives strings[8] and the third
    * strings[7]. With nothing selected it returns null.
    */
   public String getNextPageName() {
      String result = null;
      if(this.primaryRadio.isSelected()) {
         // The cast requires the wizard to be a LicenseActivationDialog; any other wizard throws
         // ClassCastException here.
         result = BitTools.checkBit(((LicenseActivationDialog)this.getWizard()).getProtectionLicense().getLicense().getLicenseOptions(), 4)?strings[10]:strings[9];
      } else if(this.secondaryRadio.isSelected()) {
         result = strings[8];
      } else if(this.tertiaryRadio.isSelected()) {
         result = strings[7];
      }

      return result;
   }

   /**
    * Finishing is allowed only from the first option and only when the check with 4 is false,
    * which is exactly when getNextPageName would return strings[9].
    */
   public boolean canFinish() {
      boolean result = false;
      if(this.primaryRadio.isSelected()) {
         result = !BitTools.checkBit(((LicenseActivationDialog)this.getWizard()).getProtectionLicense().getLicense().getLicenseOptions(), 4);
      }

      return result;
   }

   /**
    * Mirrors canFinish: it returns 1 when finishing from the first option is allowed, and 0 in
    * every other case.
    */
   public int getResult() {
      if(this.primaryRadio.isSelected()) {
         return !BitTools.checkBit(((LicenseActivationDialog)this.getWizard()).getProtectionLicense().getLicense().getLicenseOptions(), 4)?1:0;
      } else {
         return 0;
      }
   }

   void onPrimarySelected(ActionEvent e) {
      this.getWizard().updateButtons();
   }

   void onSecondarySelected(ActionEvent e) {
      this.getWizard().updateButtons();
   }

   public void onTertiarySelected(ActionEvent e) {
      this.getWizard().updateButtons();
   }

   public int getMode() {
      return this.mode;
   }

   public void setMode(int mode) {
      // The visibility is recomputed only when the mode changes, so setting the same mode again
      // keeps the user's current selection.
      if(this.mode != mode) {
         this.mode = mode;
         this.updateVisibility();
      }

   }

   // Mode bits: 1 shows the primary option, 2 the secondary, 4 the tertiary.
   protected void updateVisibility() {
      // Read once, so all three selection steps below see the same setting.
      boolean skipHidden = CustomerInfoPanel.skipHidden;
      // The first option needs both a registered facade provider and the MODE_ACTIVATE bit; the
      // other two depend only on their own bit.
      this.primaryRadio.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(this.mode, LicenseActivationDialog.MODE_ACTIVATE));
      this.secondaryRadio.setVisible(BitTools.checkBit(this.mode, LicenseActivationDialog.MODE_OFFLINE));
      this.tertiaryRadio.setVisible(BitTools.checkBit(this.mode, LicenseActivationDialog.MODE_RETRY));
      // Selection runs from the top down. With skipHidden false the first visible option wins;
      // with it true, each visible option is selected in turn and the group keeps the last one.
      // For example, with all three visible, false leaves the first option selected and true ends
      // on the third. If none is visible, the selection stays as it was.
      if(this.primaryRadio.isVisible()) {
         this.primaryRadio.setSelected(true);
         if(!skipHidden) {
            return;
         }
      }

      if(this.secondaryRadio.isVisible()) {
         this.secondaryRadio.setSelected(true);
         if(!skipHidden) {
            return;
         }
      }

      if(this.tertiaryRadio.isVisible()) {
         this.tertiaryRadio.setSelected(true);
      }

   }

   /**
    * Starts at MODE_ALL, so calling setMode(MODE_ALL) on a new panel changes nothing.
    */
   protected int mode = LicenseActivationDialog.MODE_ALL;
   JRadioButton tertiaryRadio = new JRadioButton();

   private static final String[] strings;

   static {
      // Eleven entries; panelName and the bundle name are decoded separately.
      String[] strs = new String[11];
      panelName = xorDecode(toXorChars(""));
      strs[0] = xorDecode(toXorChars(""));
      strs[1] = xorDecode(toXorChars(""));
      strs[2] = xorDecode(toXorChars(""));
      strs[3] = xorDecode(toXorChars(""));
      strs[4] = xorDecode(toXorChars(""));
      strs[5] = xorDecode(toXorChars(""));
      strs[6] = xorDecode(toXorChars(""));
      strs[7] = xorDecode(toXorChars(""));
      strs[8] = xorDecode(toXorChars(""));
      strs[9] = xorDecode(toXorChars(""));
      strs[10] = xorDecode(toXorChars(""));
      strings = strs;
      bundle = ResourceBundle.getBundle(xorDecode(toXorChars("")));
   }

   /**
    * The title and description map straight onto the header's title and subtitle, replacing the
    * bundle text set in buildLayout.
    */
   public String getTitle() {
      return this.header.getTitle();
   }

   public void setTitle(String s) {
      this.header.setTitle(s);
   }

   public String getDescription() {
      return this.header.getSubtitle();
   }

   public void setDescription(String s) {
      this.header.setSubtitle(s);
   }

   // Single-character constants carry an extra mask on their first character.
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      // Inputs of two or more characters, or of none, pass through unchanged; only a lone
      // character is masked again.
      if (length >= 2) {
         return chars;
      } else if (length == 0) {
         return chars;
      } else {
         chars[0] = (char) (chars[0] ^ 'q');
         return chars;
      }
   }

   // Removes the repeating five-value XOR mask from an encoded constant.
   private static String xorDecode(char[] encoded) {
      int length = encoded.length;
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 77;
            break;
         case 2:
            key = 119;
            break;
         case 3:
            key = 51;
            break;
         default:
            key = 113;
         }

         // For example, index 9 gives 9 % 5 = 4, so the character is XORed with the default key
         // 113.
         encoded[index] = (char)(encoded[index] ^ key);
         ++index;
      } while (index < length);

      // Interning makes equal decoded constants share one String instance.
      return (new String(encoded)).intern();
   }
}
