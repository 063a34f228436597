package com.jp.dialog;

import java.util.ResourceBundle;

import javax.swing.JTextField;

/** 
 * JTextField whose text is null when it is blank
 */
class OptionalTextField extends JTextField {

 /** resource bundle */
 static ResourceBundle bundle = ResourceBundle.getBundle(unscrambleToString("".toCharArray()));

 /**
  * overides gettext so it returns 'null' if blank String
  *
  * @return the value of text
  */
 public String getText() {
  return super.getText().equals("")? null : super.getText();
 }

 /** decodes a string constant, xors each char with a repeating key */
 private static String unscrambleToString(char[] chars) {
  char[] toReturn = chars;
  int c = 0;
  do {
   toReturn[c] = (char)(chars[c]^((c%5)==4 ? 58 :
            (c%5)==3 ? 111 :
            (c%5)==2 ? 21 :
            (c%5)==1 ? 114 :
            47));
   c++;
  } while(c<chars.length);
  return new String(toReturn).intern();
 }
}
