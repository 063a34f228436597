/*
 * Sets up one contact step of the wizard: it names the page, fills the header from its own
 * resource bundle and sets a fixed next page. All loading, validation and saving of the customer
 * come from CustomerInfoPanel. Its constants are decoded with its own five-value key during class
 * initialization, which finishes before any instance is built.
 */
package com.jp.protection.activation.panel;

import java.util.ResourceBundle;

public class KeyCustomerPanel extends CustomerInfoPanel {
   static ResourceBundle bundle;
   public static final String panelName;

   public KeyCustomerPanel() {
      this.setName(panelName);
      // The inherited header already exists because the superclass constructor ran first;
      // setDescription writes the header title and setTitle writes its subtitle.
      this.setDescription(bundle.getString(strings[1]));
      this.setTitle(bundle.getString(strings[0]));
      this.setNextPage(strings[2]);
   }

   private static final String[] strings;

   static {
      String[] strs = new String[3];
      panelName = xorDecode(toXorChars(""));
      strs[0] = xorDecode(toXorChars(""));
      strs[1] = xorDecode(toXorChars(""));
      strs[2] = xorDecode(toXorChars(""));
      strings = strs;
      // The bundle is loaded last, yet it is ready before the constructor reads it because class
      // initialization completes first.
      bundle = ResourceBundle.getBundle(xorDecode(toXorChars("")));
   }

   // Single-character constants carry an extra mask on their first character.
   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      if (length >= 2) {
         return chars;
      } else if (length == 0) {
         return chars;
      } else {
         chars[0] = (char) (chars[0] ^ 'u');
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
            key = 118;
            break;
         case 1:
            key = 2;
            break;
         case 2:
            key = 79;
            break;
         case 3:
            key = 28;
            break;
         default:
            key = 117;
         }

         // Each character is XORed with the key for its position; for example, index 6 gives 6 % 5
         // = 1, so key 2.
         encoded[index] = (char)(encoded[index] ^ key);
         ++index;
      } while (index < length);

      return (new String(encoded)).intern();
   }
}
