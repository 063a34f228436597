/*
 * Builds one page of a dialog that edits a database connection: a driver chosen or typed in an
 * editable combo, a URL, a login and a password. The caller hands in a ConnectionConfig with
 * setConfig, fills the widgets with loadFromConfig, checks them with validateInput and writes them
 * back with saveToConfig, which creates the config if none was set. Picking a driver rewrites the
 * URL field, either from the config or from the static driverUrls table. All label and message
 * text comes from a static string table built at class load by the two private char helpers.
 */
package com.jp.comp.dbconnect;

import com.jp.database.model.ConnectionConfig;
import dev.gui.DividerLabel;
import dev.gui.JCDialog;
import dev.gui.JComboBoxEx;
import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.kit.appshell.AppFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DatabaseConnectionPanel extends JPanel implements JCDialog.Page {

  /**
   * Maps a driver name to a URL template; its keys fill the driver combo and onDriverChanged reads
   * its values. Being a HashMap, the combo lists keys in hash order, not in the order they are
   * put.
   */
  public static final HashMap driverUrls;
  static {
    driverUrls = new HashMap();
    // Each put pairs a driver key with its URL template; a repeated key would replace the earlier
    // value rather than add a second combo item.
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
    driverUrls.put(decodeString(toXorChars("")), decodeString(toXorChars("")));
  }

  DividerLabel topDivider = new DividerLabel(messages[6]);

  JLabel driverLabel = new JLabel();
  /**
   * The combo gets a snapshot of the keys when the panel is built, so entries put into driverUrls
   * later never show up in it.
   */
  JComboBoxEx driverCombo = new JComboBoxEx(driverUrls.keySet().toArray());
  JLabel urlLabel = new JLabel();
  JTextFieldEx urlField = new JTextFieldEx();

  DividerLabel credentialsDivider = new DividerLabel(messages[5]);

  JLabel loginLabel = new JLabel();
  JTextFieldEx loginField = new JTextFieldEx();
  JLabel passwordLabel = new JLabel();
  JPasswordFieldEx passwordField = new JPasswordFieldEx();

  /**
   * Shared by loadFromConfig, onDriverChanged and saveToConfig; null means no config has been
   * given or saved yet.
   */
  protected ConnectionConfig config;

  /**
   * A failure in initComponents is printed and swallowed, so construction never throws but may
   * leave the panel partly built.
   */
  public DatabaseConnectionPanel() {
    try {
      initComponents();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Instance field initializers run before the constructor body, so layout is already set when
   * initComponents uses it.
   */
  GridBagLayout layout = new GridBagLayout();

  private void initComponents() throws Exception {
    this.setLayout(layout);

    urlLabel.setDisplayedMnemonic('U');
    urlLabel.setLabelFor(urlField);
    urlLabel.setText(messages[0]);
    driverLabel.setDisplayedMnemonic('D');
    driverLabel.setLabelFor(driverCombo);
    driverLabel.setText(messages[2]);
    // Being editable, the combo accepts a driver name missing from driverUrls; onDriverChanged
    // then finds no template and leaves the URL text as it was.
    driverCombo.setEditable(true);
    // Swing raises a DESELECTED and a SELECTED event for one change, so this can run twice; both
    // runs read the current selection and give the same text.
    driverCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        onDriverChanged();
      }
    });
    loginLabel.setDisplayedMnemonic('L');
    loginLabel.setLabelFor(loginField);
    loginLabel.setText(messages[3]);
    passwordLabel.setDisplayedMnemonic('P');
    passwordLabel.setLabelFor(passwordField);
    passwordLabel.setText(messages[1]);
    loginField.setPreferredWidth(150);
    loginField.setMinimumWidth(150);
    passwordField.setPreferredWidth(150);
    passwordField.setMinimumWidth(150);
    topDivider.setDividerAlignment(DividerLabel.RIGHT);
    credentialsDivider.setDividerAlignment(DividerLabel.RIGHT);
    // Column 0 holds labels and column 1 the fields; rows are 1 top divider, 2 driver, 3 URL, 4
    // credentials divider, 5 login, 6 password, and both dividers span the two columns.
    this.add(topDivider,
             new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
                                    , GridBagConstraints.CENTER
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets(0, 0, 0, 0), 0, 0));
    this.add(urlField,
             new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.CENTER
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets(5, 5, 0, 0), 0, 0));
    this.add(credentialsDivider,
             new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
                                    , GridBagConstraints.CENTER
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets(10, 0, 0, 0), 0, 0));
    // Anchored WEST with no fill, the password field keeps the 150 pixel width set above instead
    // of stretching like the URL field.
    this.add(passwordField,
             new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 5, 0, 0), 0, 0));
    this.add(urlLabel,
             new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 0, 0, 5), 0, 0));
    this.add(passwordLabel,
             new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 0, 0, 5), 0, 0));
    this.add(driverLabel,
             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 0, 0, 5), 0, 0));
    this.add(driverCombo,
             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.CENTER
                                    , GridBagConstraints.HORIZONTAL
                                    , new Insets(5, 5, 0, 0), 0, 0));
    this.add(loginLabel,
             new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 0, 0, 5), 0, 0));
    this.add(loginField,
             new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                                    , GridBagConstraints.WEST
                                    , GridBagConstraints.NONE
                                    , new Insets(5, 5, 0, 0), 0, 0));
  }

  /**
   * Reselecting the saved driver restores the saved URL, so a user's edits to that URL survive
   * browsing other drivers: with config driver X and URL U, choosing Y shows Y's template, and
   * choosing X again shows U.
   */
  protected void onDriverChanged() {
    if (config != null && driverCombo.getSelectedItem().equals(config.getDriver())) {
      urlField.setText(config.getURL());
      urlField.setCaretPosition(0);
    } else {
      if (driverUrls.get(driverCombo.getSelectedItem()) != null)
        urlField.setText((String)driverUrls.get(driverCombo.getSelectedItem()));
      urlField.setCaretPosition(0);
    }
  }

  /**
   * Setting the combo fires onDriverChanged, which writes the URL field; the setText right after
   * then overwrites it, so these two steps must stay in this order.
   */
  public void loadFromConfig() {
    if (config == null || config.getDriver() == null || config.getDriver().trim().length() == 0) {
      // In this branch the login and password fields keep whatever text they already held.
      driverCombo.setSelectedItem("");
      urlField.setText(messages[4]);
    }
    else {
      driverCombo.setSelectedItem(config.getDriver());
      urlField.setText(config.getURL());
      urlField.setCaretPosition(0);
      loginField.setText(config.getLogin());
      passwordField.setText(config.getPassword());
    }
  }

  /**
   * Checks driver, then URL, then login, stopping at the first empty one, focusing it and showing
   * a single error dialog; an empty password is accepted.
   */
  public boolean validateInput() {
    boolean valid = true;
    String message = null;
    if (driverCombo.getSelectedItem() == null ||
        ((String)driverCombo.getSelectedItem()).trim().equals("")) {
      message = messages[8];
      driverCombo.requestFocus();
      valid = false;
    }
    else {
      if (urlField.getText().trim().length() == 0) {
        message = messages[9];
        urlField.requestFocus();
        valid = false;
      }
      else {
        if (loginField.getText().trim().length() == 0) {
          message = messages[7];
          loginField.requestFocus();
          valid = false;
        }
      }
    }
    if (!valid) {
      // The dialog title falls back to messages[10] when no AppFrame instance exists.
      JOptionPane.showMessageDialog(this, message,
        AppFrame.getInstance() == null ? messages[10] : AppFrame.getInstance().getApplicationTitle(),
        JOptionPane.ERROR_MESSAGE);
    }
    return valid;
  }

  /**
   * Copies the widget text as typed, without trimming or checking, so callers run validateInput
   * first; afterwards getConfig is never null.
   */
  public void saveToConfig() {
    if (config == null)
      config = new ConnectionConfig();

    config.setDriver((String)driverCombo.getSelectedItem());
    config.setURL(urlField.getText());
    config.setLogin(loginField.getText());

    // getPassword gives a char array; an empty one is stored as an empty string.
    if (passwordField.getPassword().length == 0)
      config.setPassword("");
    else
      config.setPassword(String.valueOf(passwordField.getPassword()));
  }

  /**
   * Only stores the reference; the widgets change only when loadFromConfig is called next.
   */
  public void setConfig(ConnectionConfig config) {
    this.config = config;
  }

  public ConnectionConfig getConfig() {
    return config;
  }

  /**
   * Returns early when the state is unchanged, and otherwise passes the flag to the panel's direct
   * children only.
   */
  public void setEnabled(boolean enabled) {
    if (isEnabled() == enabled)
      return;

    super.setEnabled(enabled);
    for (int i = 0; i < getComponentCount(); i ++) {
      getComponent(i).setEnabled(enabled);
    }
  }

  /**
   * Sends focus to the driver combo, the first field on the page.
   */
  public void requestFocus() {
    driverCombo.requestFocus();
  }

  /**
   * Indices used by this class: 0 URL label, 1 password label, 2 driver label, 3 login label, 4
   * URL placeholder, 5 and 6 divider captions, 7 to 9 the missing login, driver and URL errors, 10
   * the dialog title fallback. The table is initialized after the static block, but instances read
   * it only once class initialization has finished.
   */
  private static final String[] messages = {
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  decodeString(toXorChars("")),
  };

  // First decoding step: a single-character string gets its only char flipped
  private static char[] toXorChars( String input )
  {
    // Input of two or more chars is returned unchanged.
    char[] c = input.toCharArray();
    if (c.length < 2) {
      c[0] ^= 0x0c;
    }
    return c;
  }

  // Second decoding step: XOR every char with a repeating five-value key
  private static String decodeString( char[] input )
  {
    // The key index cycles with the position: index 0 uses 0x78, index 5 again 0x78, and index 7
    // gives 7 % 5 = 2, so 0x45.
    for (int i = 0; i < input.length; i ++) {
      switch (i % 5) {
        case 0:
          input[i] ^= 0x78;
          break;
        case 1:
          input[i] ^= 0x50;
          break;
        case 2:
          input[i] ^= 0x45;
          break;
        case 3:
          input[i] ^= 0x18;
          break;
        default:
          input[i] ^= 0x0c;
      }
    }
    // The char array is changed in place and then interned, so equal results share one String
    // instance.
    return new String( input ).intern();
  }

}
