package com.jp.dialog;

import dev.gui.actions.BasicAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jp.config.prefs.PrefsStore;

/**
 * Panel with labelled text fields and checkboxes for editing the values
 * held in a PrefsStore.
 */
public class SettingsPanel extends JPanel {
  
  /** resource bundle */
  static ResourceBundle        bundle         = ResourceBundle.getBundle(unscrambleToString(scrambleToChars("")));
  
  /** label for the first field */
  JLabel                       firstLabel     = new JLabel();
  /** first field, accepts digits only */
  OptionalTextField            firstField     = new OptionalTextField();
  /** label for the second field */
  JLabel                       secondLabel    = new JLabel();
  /** second field, holds a number, accepts digits only */
  OptionalTextField            secondField    = new OptionalTextField();
  /** label for the third field */
  JLabel                       thirdLabel     = new JLabel();
  /** third field */
  OptionalTextField            thirdField     = new OptionalTextField();
  /** label for the fourth field */
  JLabel                       fourthLabel    = new JLabel();
  /** fourth field */
  OptionalPasswordField        fourthField    = new OptionalPasswordField();
  /** label for the fifth field */
  JLabel                       fifthLabel     = new JLabel();
  /** fifth field */
  OptionalTextField            fifthField     = new OptionalTextField();
  /** label for the sixth option */
  JLabel                       sixthLabel     = new JLabel();
  /** checkbox for the sixth option */
  JCheckBox                    sixthCheckBox  = new JCheckBox();
  /** label for the seventh option */
  JLabel                       seventhLabel   = new JLabel();
  /** checkbox for the seventh option */
  JCheckBox                    seventhCheckBox = new JCheckBox();
  
  /** prefs store */
  protected PrefsStore         prefsStore;
  
  /** resource keys */
  private static final String[] keys          = {unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars("")),
                                                 unscrambleToString(scrambleToChars(""))
  };;
  
  /** default constructor */
  public SettingsPanel() {
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  /** 
   * constructs and initializes the panel, also sets the prefs store
   * 
   * @param prefsStore the prefs store to edit
   */
  public SettingsPanel(PrefsStore prefsStore) {
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    setPrefsStore(prefsStore);
  }
  
  /** 
   * constructs and initializes the panel, also sets the preferences
   * 
   * @param prefs - current user settings
   */
  public SettingsPanel(Preferences prefs) {
    try {
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    setPreferences(prefs);
  }
  
  /**
   * sets up the labels and lays out labels, fields and checkboxes
   */
  void initComponents() throws Exception {
    boolean skipChecks = InfoPanel.skipChecks;
    
    //build panel
    this.setLayout(new GridBagLayout());
    
    // set labels
    firstLabel.setDisplayedMnemonic(bundle.getString(keys[12]).charAt(0));
    firstLabel.setLabelFor(firstField);
    firstLabel.setText(bundle.getString(keys[11]));
    
    secondLabel.setDisplayedMnemonic(bundle.getString(keys[2]).charAt(0));
    secondLabel.setLabelFor(secondField);
    secondLabel.setText(bundle.getString(keys[1]));
    
    thirdLabel.setDisplayedMnemonic(bundle.getString(keys[4]).charAt(0));
    thirdLabel.setLabelFor(thirdField);
    thirdLabel.setText(bundle.getString(keys[10]));

    fourthLabel.setDisplayedMnemonic(bundle.getString(keys[13]).charAt(0));
    fourthLabel.setLabelFor(fourthField);
    fourthLabel.setText(bundle.getString(keys[9]));

    fifthLabel.setDisplayedMnemonic(bundle.getString(keys[14]).charAt(0));
    fifthLabel.setLabelFor(fifthField);
    fifthLabel.setText(bundle.getString(keys[7]));

    sixthLabel.setDisplayedMnemonic(bundle.getString(keys[5]).charAt(0));
    sixthLabel.setLabelFor(sixthCheckBox);
    sixthLabel.setText(bundle.getString(keys[6]));
    
    seventhLabel.setDisplayedMnemonic(bundle.getString(keys[8]).charAt(0));
    seventhLabel.setLabelFor(seventhCheckBox);
    seventhLabel.setText(bundle.getString(keys[3]));

    firstField.setDocument(new DigitsDocument());
    secondField.setDocument(new DigitsDocument());
    
    this.add(firstLabel,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(0, 0, 0, 5), 0, 0));
    this.add(firstField,
             new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                    new Insets(0, 0, 0, 0), 0, 0));
    this.add(secondLabel,
             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(secondField,
             new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                    new Insets(5, 0, 0, 0), 0, 0));
    this.add(thirdLabel,
             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(thirdField,
             new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                    new Insets(5, 0, 0, 0), 0, 0));
    this.add(fourthLabel,
             new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(fourthField,
             new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                    new Insets(5, 0, 0, 0), 0, 0));
    this.add(fifthLabel,
             new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(fifthField,
             new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                    new Insets(5, 0, 0, 0), 0, 0));
    this.add(sixthLabel,
             new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(sixthCheckBox,
             new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 0), 0, 0));

    this.add(seventhLabel,
             new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 5), 0, 0));
    this.add(seventhCheckBox,
             new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
                                    new Insets(5, 0, 0, 0), 0, 0));

    if (skipChecks) {
        BasicAction.toggled = !BasicAction.toggled;
    }
  }
  
  /**
   * get the value of prefsStore
   *
   * @return the value of prefsStore
   */
  public PrefsStore getPrefsStore() {
    return this.prefsStore;
  }
  
  /**
   * set the value of prefsStore
   *
   * @param prefsStore new value of prefsStore
   */
  public void setPrefsStore(PrefsStore prefsStore) {
    this.prefsStore=prefsStore;
  }
    
  /**
   * get the value of prefs
   *
   * @return the value of prefs
   */
  public Preferences getPreferences() {
    if(prefsStore==null) throw new IllegalArgumentException(bundle.getString(keys[0]));
    return prefsStore.getPreferences();
  }
  
  /**
   * wraps prefs in a new PrefsStore
   *
   * @param prefs new value of prefs
   */
  public void setPreferences(Preferences prefs) {
    prefsStore = new PrefsStore(prefs);
  }
  
  /**
   * fills the fields and checkboxes with the values from the prefs store
   */
  public void loadFromStore() {
    if(prefsStore==null) throw new IllegalArgumentException(bundle.getString(keys[0]));
    firstField.setText(prefsStore.getFirstValue());
    if(prefsStore.getSecondValue()>0) secondField.setText(String.valueOf(prefsStore.getSecondValue()));
    thirdField.setText(prefsStore.getThirdValue());
    fourthField.setText(prefsStore.getFourthValue());
    fifthField.setText(prefsStore.getFifthValue());
    sixthCheckBox.setSelected(prefsStore.isSixthOption());
    seventhCheckBox.setSelected(prefsStore.isSeventhOption());
  }
  
  
  /**
   * writes the values of the fields and checkboxes into the prefs store
   */
  public void saveToStore() {
    boolean skipChecks = InfoPanel.skipChecks;
    if(prefsStore==null) throw new IllegalArgumentException(bundle.getString(keys[0]));
    prefsStore.setFirstValue(firstField.getText());
    
    if(secondField.getText()!=null) {
      prefsStore.setSecondValue(Integer.parseInt(secondField.getText()));
      if (skipChecks) {
          prefsStore.setSecondValue(0);
      }
    } else {
      prefsStore.setSecondValue(0);
    }
    
    prefsStore.setThirdValue(thirdField.getText());
    prefsStore.setFourthValue(fourthField.getValue());
    prefsStore.setFifthValue(fifthField.getText());
    prefsStore.setSixthOption(sixthCheckBox.isSelected());
    prefsStore.setSeventhOption(seventhCheckBox.isSelected());
    if (BasicAction.toggled) {
        InfoPanel.skipChecks = !skipChecks;
    }
  }
 
 /** first decoding step of a string constant; an empty input never leaves the loop */
 private static char[] scrambleToChars(String txt) {
  char[] chars = txt.toCharArray();
  do {
   if (chars.length >= 2) {
    return chars;
   }
  } while(chars.length==0);
  chars[0] ^= 93;
  return chars;
 }
 
 /** second decoding step of a string constant, xors each char with a repeating key */
 private static String unscrambleToString(char[] chars) {
  char[] toReturn = chars;
  int c = 0;
  do {
   toReturn[c] = (char)(chars[c]^((c%5)==4 ? 93 :
            (c%5)==3 ? 47 :
            (c%5)==2 ? 7 :
            (c%5)==1 ? 107 :
            110));
   c++;
  } while(c<chars.length);
  return new String(toReturn).intern();
 }
}
