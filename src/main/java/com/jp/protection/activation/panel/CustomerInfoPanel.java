/*
 * Collects a customer's contact details on a wizard page and stores them in per-product user
 * preferences. When the wizard names the page, setPageNameIfNotNull loads any stored customer into
 * the ContactForm and the contact-me checkbox. When the wizard asks for the result or the next
 * page, saveCustomer validates the form, copies it back into the shared customer object and writes
 * it out. The static skipHidden flag is read by LicenseTypePanel, and the display strings come
 * from a resource bundle and from constants decoded once during class initialization.
 */
package com.jp.protection.activation.panel;

import com.jp.comp.dbconnect.ContactForm;
import com.jp.protection.license.LicenseProperties;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.dialog.LicensingWizard;

import dev.model.Customer;
import dev.gui.wizard.PageHeader;
import dev.gui.wizard.WizardPage;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CustomerInfoPanel extends WizardPage {
   /**
    * Loaded in the static block after strings is filled, and used here only to build
    * messageFormat.
    */
   static ResourceBundle bundle;
   /**
    * Read by LicenseTypePanel.updateVisibility: when true, its default radio selection goes on
    * past the first visible option instead of stopping there.
    */
   public static boolean skipHidden;
   PageHeader header = new PageHeader();

   public CustomerInfoPanel() {
      try {
         buildLayout();
         // Skipped if buildLayout throws, because the exception is only printed and construction
         // still completes.
         this.putClientProperty(strings[3], strings[2]);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void buildLayout() throws Exception {
      this.setLayout(this.layout);
      this.contactForm.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
      this.contactForm.setCompact(false);
      // 1 is SwingConstants.TOP, so the box and its possibly wrapped label align to the top of the
      // checkbox's 44-pixel height.
      this.contactCheckBox.setVerticalAlignment(1);
      this.contactCheckBox.setVerticalTextPosition(1);
      // A zero minimum lets the filler collapse, and its weighty of 1.0 below takes all spare
      // height so the form stays directly under the header.
      this.filler.setMinimumSize(new Dimension(0, 0));
      this.contactCheckBox.setPreferredSize(new Dimension(370, 44));
      this.add(this.header, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(this.contactForm, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      this.add(this.contactCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
      this.add(this.filler, new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
   }

   public Dimension getPreferredSize() {
	      Dimension size = super.getPreferredSize();
	      // The width is pinned at 370 to match the checkbox, while the height still follows the
	      // layout's computed preference.
	      size.width = 370;
	      return size;
	   }

   /**
    * The title maps to the header's subtitle and the description to its title; LicenseTypePanel
    * maps them the other way round.
    */
   public String getTitle() {
      return this.header.getSubtitle();
   }

   public void setTitle(String s) {
      this.header.setSubtitle(s);
   }

   public String getDescription() {
      return this.header.getTitle();
   }

   public void setDescription(String s) {
      this.header.setTitle(s);
   }

   public boolean canFinish() {
      return true;
   }

   /**
    * Returns 1 only when the form validates and the customer is saved, otherwise 0; validation
    * runs twice because saveCustomer repeats it.
    */
   public int getResult() {
      int result = 0;
      if(this.contactForm.validateInput() && this.saveCustomer()) {
         result = 1;
      }

      return result;
   }

   public boolean allowsNext() {
      return true;
   }

   /**
    * Copies the form values and the checkbox state into the shared customer and writes it to
    * preferences; this assumes product info is available, since getPreferences dereferences it
    * with no null check.
    */
   protected boolean saveCustomer() {
      boolean result = false;
      if(this.contactForm.validateInput()) {
         this.contactForm.updateCustomer(this.customer);
         this.customer.setContactMe(this.contactCheckBox.isSelected());
         this.customer.toPreferences(this.getPreferences());
         result = true;
      }

      return result;
   }

   /**
    * Asking for the next page also saves the customer as a side effect, and a failed validation
    * routes to the other page name.
    */
   public String getNextPageName() {
      if(this.contactForm.validateInput() && this.saveCustomer()) {
         return strings[4];
      } else {
         return strings[5];
      }
   }

   public Customer getCustomer() {
      return this.customer;
   }

   protected ProductInfo getProductInfo() {
      return ((LicensingWizard)this.getWizard()).getProductInfo();
   }

   protected boolean loaded = false;
   protected ContactForm contactForm = new ContactForm();

   /**
    * Restores state only when the product has a non-null, non-empty contact email; otherwise the
    * form and checkbox keep what they hold. Either way loaded is set and the wizard buttons are
    * refreshed.
    */
   protected void loadCustomer() {
      ProductInfo info = this.getProductInfo();
      String vendorName;
      if(info != null && info.getContactEmail() != null && !"".equals(info.getContactEmail())) {
         try {
            this.customer.fromPreferences(this.getPreferences());
            this.contactForm.setCustomer(this.customer);
            // A missing vendor name becomes empty text, so the message format still yields a
            // label.
            vendorName = info.getVendorName() != null?info.getVendorName():"";
            this.contactCheckBox.setText(strings[1] + messageFormat.format(new Object[]{vendorName}) + strings[0]);
            this.contactCheckBox.setSelected(this.customer.isContactMe());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.loaded = true;
      this.wizard.updateButtons();
   }

   protected Preferences getPreferences() {
      // Preferences are keyed by product name, so each product keeps its own stored customer.
      return LicenseProperties.userPreferences(this.getProductInfo().getProductName());
   }

   protected Customer customer = new Customer();
   GridBagLayout layout = new GridBagLayout();
   JCheckBox contactCheckBox = new JCheckBox();
   JPanel filler = new JPanel();

   public void setPageNameIfNotNull(String name) {
      super.setPageNameIfNotNull(name);
      // Every naming of the page reloads the stored customer.
      this.loadCustomer();
      // Focus is requested through invokeLater, so it runs on the event thread after the current
      // event has been handled.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            CustomerInfoPanel.this.contactForm.requestFocus();
         }
      });
   }

   /**
    * Holds the bundle pattern for the checkbox text and is formatted with a one-element array
    * holding the vendor name.
    */
   protected static final MessageFormat messageFormat;

   public boolean isFormFilled() {
      return this.contactForm.isFilled();
   }

   public void setFormEnabled(boolean value) {
      this.contactForm.setEditable(value);
   }

   private static final String[] strings = new String[]{xorDecode(toXorChars("")),
           xorDecode(toXorChars("")),
           xorDecode(toXorChars("")),
           xorDecode(toXorChars("")),
           xorDecode(toXorChars("")),
           xorDecode(toXorChars("")),
           xorDecode(toXorChars(""))};

   static {
      // Must stay after the strings initializer: static initializers run in source order, and
      // otherwise strings would still be null when strings[6] is read.
      bundle = ResourceBundle.getBundle(xorDecode(toXorChars("")));
      messageFormat = new MessageFormat(bundle.getString(strings[6]));
   }

   // Single-character constants carry an extra mask on their first character.
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      // Strings of two or more characters pass through unchanged, as does an empty one; only a
      // lone character gets the extra mask.
      if (length >= 2) {
         return chars;
      } else if (length == 0) {
         return chars;
      } else {
         chars[0] = (char) (chars[0] ^ 'n');
         return chars;
      }
   }

   // Removes the repeating five-value XOR mask from an encoded constant.
   private static String xorDecode(char[] encoded) {
      int length = encoded.length;
      int index = 0;

      do {
         int key;
         // The key cycles by position; for example, index 7 gives 7 % 5 = 2, so that character is
         // XORed with 49.
         switch(index % 5) {
         case 0:
            key = 35;
            break;
         case 1:
            key = 50;
            break;
         case 2:
            key = 49;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 110;
         }

         // Decodes in place, changing the array passed in, which is the new array returned by
         // toCharArray.
         encoded[index] = (char)(encoded[index] ^ key);
         ++index;
      } while (index < length);

      // Interning makes equal decoded constants share one String instance.
      return (new String(encoded)).intern();
   }
}
