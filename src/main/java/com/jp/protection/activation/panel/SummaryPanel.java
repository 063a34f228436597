package com.jp.protection.activation.panel;

import com.jp.protection.activation.LicenseDeactivationDialog;
import com.jp.protection.activation.base.AboutPanel;

/**
 * Last page of the licence deactivation dialog: the product links and the
 * release code of the licence. Finish closes the wizard.
 */
public class SummaryPanel extends AboutPanel {

   public SummaryPanel() {
      this.setName(SummaryPanel.class.getName());
   }

   /**
    * Appends the release code that the licence agreement page stored in the wizard.
    */
   protected void appendExtras(StringBuffer sb) {
      // Under any other wizard nothing is appended.
      if(this.getWizard() instanceof LicenseDeactivationDialog) {
         String code = ((LicenseDeactivationDialog)this.getWizard()).getMessageText();
         // A null code adds nothing; otherwise the text is appended as is, with no separator.
         if(code != null) {
            sb.append(code);
         }
      }
   }

   public boolean canFinish() {
      return true;
   }

   public int getResult() {
      return 1;
   }
}
