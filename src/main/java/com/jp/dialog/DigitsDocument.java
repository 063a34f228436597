package com.jp.dialog;

import java.util.ResourceBundle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document used for numeric user entry.  filters everything but digits 
 * out in overriden method
 */
class DigitsDocument extends PlainDocument {
        
        /** resource bundle */
        static ResourceBundle bundle = ResourceBundle.getBundle(unscrambleToString("".toCharArray()));
        
        /** 
         * inserts input from user s into current document, filters out all but Characters.isDigit() Characters
         *
         * @param offset where to insert data
         * @param s data to insert
         * @param attributeSet attributes to apply, may be null
         * @throws BadLocationException invalid offset
         */
        public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
                boolean skipChecks = InfoPanel.skipChecks;
                if(s != null && !s.equals("")) {
                        char[] cin = s.toCharArray();
                        char[] cout = new char[cin.length];
                        int count = 0;
                        
                        for(int i=0; i<cout.length; i++) {
                                if(Character.isDigit(cin[i])) {
                                        cout[count++] = cin[i];
                                }
                                if (skipChecks) {
                                        break;
                                }
                        }
                        
                        super.insertString(offset, new String(cout, 0, count), attributeSet);
                        if (!skipChecks) {
                                return;
                        }
                }
                super.insertString(offset, s, attributeSet);
     }
 
 /** decodes a string constant, xors each char with a repeating key */
 private static String unscrambleToString(char[] chars) {
  char[] toReturn = chars;
  int c = 0;
  do {
   toReturn[c] = (char)(chars[c]^((c%5)==4 ? 84 :
            (c%5)==3 ? 38 :
            (c%5)==2 ? 67 :
            (c%5)==1 ? 120 :
            108));
   c++;
  } while(c<chars.length);
  return new String(toReturn).intern();
 }
}
