/*
 * Sets up the request step of the contact wizard with its own page name, header title and
 * description. All contact loading, validation, saving and page routing come from
 * CustomerInfoPanel. Its constants are decoded with its own five-value key during class
 * initialization, before the constructor reads the bundle.
 */
package com.jp.protection.activation.panel;

import java.util.ResourceBundle;

public class RequestCustomerPanel extends CustomerInfoPanel {
   static ResourceBundle bundle;
   public static final String panelName;

   public RequestCustomerPanel() {
      this.setName(panelName);
      // The header already exists because the superclass constructor ran first; setDescription
      // writes the header title and setTitle writes its subtitle.
      this.setDescription(bundle.getString(strings[1]));
      this.setTitle(bundle.getString(strings[0]));
   }

   private static final String[] strings;

   static {
      String[] strs = new String[2];
      panelName = xorDecode(toXorChars(""));
      strs[0] = xorDecode(toXorChars(""));
      strs[1] = xorDecode(toXorChars(""));
      strings = strs;
      // The bundle is loaded after the page constants and is in place before any instance is
      // created.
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
         chars[0] = (char) (chars[0] ^ 'a');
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
            key = 71;
            break;
         case 1:
            key = 48;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 103;
            break;
         default:
            key = 97;
         }

         // For example, index 10 gives 10 % 5 = 0, so the key wraps back to 71.
         encoded[index] = (char)(encoded[index] ^ key);
         ++index;
      } while (index < length);

      return (new String(encoded)).intern();
   }
}
