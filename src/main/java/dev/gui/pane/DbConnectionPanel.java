/*
 * Builds a Swing form for a database connection: a driver combo, a connect string field, a login
 * field, and password and confirm fields, laid out two columns wide in a GridBagLayout. It reads
 * and writes a DBConnectionPreferences object. setPreferences followed by loadPreferences fills
 * the fields, validateInput checks them, and savePreferences writes them back, creating the object
 * if none was set. Choosing a driver calls updateUrl. updateUrl fills the connect string from the
 * stored preferences when the driver matches, or otherwise from the driverUrls table. Driver
 * names, connect strings and message texts are all built when the class loads, by passing literals
 * through prepare and then decode.
 */
package dev.gui.pane;

import dev.gui.DividerLabel;
import dev.gui.JCDialog;
import dev.gui.JComboBoxEx;
import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.util.StringUtils;
import dev.util.prefs.DBConnectionPreferences;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel used to enter login data for a database connection.
 * Allows setting of <code>DBConnectionPreferences</code>.
 */
public class DbConnectionPanel extends JPanel implements JCDialog.Page
{
    /**
     * Holds one of eleven driver class names. It and the ten fields declared after the static
     * block below are all assigned inside that block. Java allows a static final to be assigned
     * there before its declaration.
     */
    public static final String DRIVER_I;
   static {
      // Each entry goes through prepare and then decode. The results are assigned to the DRIVER_
      // fields by array position, so this array and the assignments below must stay in the same
      // order.
      String names[] = {decode(prepare("")), decode(prepare("")),
                          decode(prepare("")), decode(prepare("")),
                          decode(prepare("")),
                          decode(prepare("")),
                          decode(prepare("")), decode(prepare("")),
                          decode(prepare("")), decode(prepare("")),
                         decode(prepare(""))};
      DRIVER_I = names[0];
      DRIVER_G = names[1];
      DRIVER_C = names[2];
      DRIVER_B = names[3];
      DRIVER_E = names[4];
      DRIVER_K = names[5];
      DRIVER_H = names[6];
      DRIVER_D = names[7];
      DRIVER_F = names[8];
      DRIVER_A = names[9];
      DRIVER_J = names[10];
   }
    public static final String DRIVER_G;
    public static final String DRIVER_C;
    public static final String DRIVER_B;
    public static final String DRIVER_E;
    public static final String DRIVER_K;
    public static final String DRIVER_H;
    public static final String DRIVER_D;
    public static final String DRIVER_F;
    public static final String DRIVER_A;
    public static final String DRIVER_J;
   
   /**
    * messages is static, so it is filled before any instance field initializer like this one reads
    * it.
    */
   DividerLabel driverDivider = new DividerLabel(messages[5]);

    /* Label for the driver <code>JComboBoxEx</code>. */
   JLabel driverLabel = new JLabel();
    /* <code>JComboBoxEx</code> to select the jdbc driver class. */
   JComboBoxEx driverCombo = new JComboBoxEx();
    /* Label for the URL <code>JTextFieldEx</code>. */
   JLabel urlLabel = new JLabel();
    /* <code>JTextFieldEx</code> to enter the jdbc connect string. */
   JTextFieldEx urlField = new JTextFieldEx();
   DividerLabel loginDivider = new DividerLabel(messages[4]);
    /* Label for the login <code>JTextFieldEx</code>. */
   JLabel loginLabel = new JLabel();
    /** <code>JTextFieldEx</code> to enter the user name. */
   JTextFieldEx loginField = new JTextFieldEx();
    /** Label for the password <code>JPasswordFieldEx</code>. */
   JLabel passwordLabel = new JLabel();
    /** <code>JPasswordFieldEx</code> to enter the password. */
   JPasswordFieldEx passwordField = new JPasswordFieldEx();

    /** Predefined connection strings keyed by jdbc driver class. */
   public static final HashMap driverUrls = new HashMap();
   static {
      // Keys are driver names and values are connect strings. DRIVER_J is put twice, and in a
      // HashMap the later put replaces the earlier value. So the map holds ten entries, and
      // DRIVER_J maps to the value from the last line.
      driverUrls.put(DRIVER_B, decode(prepare("")));
      driverUrls.put(DRIVER_C, decode(prepare("")));
      driverUrls.put(DRIVER_D, decode(prepare("")));
      driverUrls.put(DRIVER_J, decode(prepare("")));
      driverUrls.put(DRIVER_F, decode(prepare("")));
      driverUrls.put(DRIVER_G, decode(prepare("")));
      driverUrls.put(DRIVER_A, decode(prepare("")));
      driverUrls.put(DRIVER_H, decode(prepare("")));
      driverUrls.put(DRIVER_K, decode(prepare("")));
      driverUrls.put(DRIVER_I, decode(prepare("")));
      driverUrls.put(DRIVER_J, decode(prepare("")));
   }

    /**
     * Construct a new <code>DbConnectionPanel</code>.
     */
    public DbConnectionPanel()
    {
        // With null, the combo lists every key of driverUrls and stays editable.
        this(null);
    }

    /**
     * Construct a new <code>DbConnectionPanel</code> with the
     * specified list of predefined jdbc drivers.
     *
     * @param drivers the list of predefined jdbc driver classes.
     */
   public DbConnectionPanel(String[] drivers)
   {
      // initComponents always makes the combo editable, so the branch below has to run after it to
      // set the final editable state.
      try {
         initComponents();
         if (drivers != null) {
            // A caller-supplied list is shown read-only, so only the given drivers can be chosen.
            driverCombo.setModel(new DefaultComboBoxModel(drivers));
            driverCombo.setEditable(false);
         } else {
            // The keys come out in HashMap iteration order, which need not match the order in
            // which they were put.
            driverCombo.setModel(new DefaultComboBoxModel((String[])
                  driverUrls.keySet().toArray(new String[driverUrls.keySet().size()])));
            driverCombo.setEditable(true);
         }
      } catch (Exception e) {
         // On failure the panel is left in whatever state it had reached, possibly with some
         // components not yet added.
         e.printStackTrace();
      }
   }

   GridBagLayout layout = new GridBagLayout();
   JLabel confirmLabel = new JLabel();
   /**
    * validateInput checks this field against passwordField, and loadPreferences fills both with
    * the same stored password.
    */
   JPasswordFieldEx confirmField = new JPasswordFieldEx();
    /**
     * Column 0 holds the labels and column 1 the fields. The two dividers span both columns at
     * rows 1 and 4. Row 0 is left empty.
     */
    private void initComponents() throws Exception
    {
        this.setLayout(layout);
        urlLabel.setDisplayedMnemonic('U');
        urlLabel.setLabelFor(urlField);
        urlLabel.setText(messages[10]);
        driverLabel.setDisplayedMnemonic('D');
        driverLabel.setLabelFor(driverCombo);
        driverLabel.setText(messages[7]);
        driverCombo.setEditable(true);
        // Swing fires item events for both the deselected and the selected item. updateUrl reads
        // the current selection each time, so a driver switch may run it twice with the same
        // result.
        driverCombo.addItemListener(new ItemListener() {
           public void itemStateChanged(ItemEvent e) {
               updateUrl();
           }
        });
        loginLabel.setDisplayedMnemonic('L');
        loginLabel.setLabelFor(loginField);
        loginLabel.setText(messages[9]);
        passwordLabel.setDisplayedMnemonic('P');
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(messages[8]);
        // The login, password and confirm fields use fill NONE, so they keep this 150-pixel width
        // instead of stretching with the panel.
        loginField.setMinimumWidth(150);
        loginField.setPreferredWidth(150);
        passwordField.setMinimumWidth(150);
        passwordField.setPreferredWidth(150);
        passwordField.setSelectAllOnFocus(true);
        passwordField.setToolTipText("");
        confirmLabel.setText(messages[6]);
        confirmField.setPreferredWidth(150);
        confirmField.setMinimumWidth(150);
        confirmField.setToolTipText("");
        confirmField.setSelectAllOnFocus(true);
        loginDivider.setDividerAlignment(DividerLabel.RIGHT);
        driverDivider.setDividerAlignment(DividerLabel.RIGHT);
      
      this.add(
            driverDivider,
            new GridBagConstraints(0, 1, 2, 1, 1, 0, GridBagConstraints.CENTER,
                  GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      // The combo and the URL field use weightx 1 with HORIZONTAL fill, so they absorb the extra
      // width of the panel.
      this.add(
            driverCombo,
            new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.CENTER,
                  GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
      this.add(
            urlField,
            new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.CENTER,
                  GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
      this.add(
            loginDivider,
            new GridBagConstraints(0, 4, 2, 1, 1, 0, GridBagConstraints.CENTER,
                  GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
      this.add(
            loginField,
            new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
      // weightx 1 with fill NONE gives this column extra space while the field stays at its
      // preferred width, anchored to the west.
      this.add(
            passwordField,
            new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      this.add(
            confirmLabel,
            new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.add(
            driverLabel,
            new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      this.add(
            urlLabel,
            new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.add(
            loginLabel,
            new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      this.add(
            passwordLabel,
            new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      this.add(
            confirmField,
            new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
      confirmLabel.setDisplayedMnemonic('C');
      confirmLabel.setLabelFor(confirmField);
    }
   /**
    * Null until setPreferences or savePreferences sets it. While it is null, loadPreferences does
    * nothing and updateUrl uses only driverUrls.
    */
   protected DBConnectionPreferences preferences;
   /**
    * Stored preferences win over the table. If the preferences hold driver X with URL u, selecting
    * X shows u. Selecting a driver Y that has a driverUrls entry shows that entry. Selecting a
    * driver with neither leaves the typed URL unchanged. The caret is moved to 0 so the start of a
    * long URL stays visible.
    */
   protected void updateUrl()
    {
        if (preferences != null &&
            driverCombo.getSelectedItem() != null &&
            driverCombo.getSelectedItem().equals(preferences.getDriver()))
        {
            urlField.setText(preferences.getURL());
            urlField.setCaretPosition(0);
        }
        else if (driverUrls.get(driverCombo.getSelectedItem()) != null)
            urlField.setText((String) driverUrls.get(driverCombo.getSelectedItem()));
        // Runs on every path, including the one where the text was left unchanged.
        urlField.setCaretPosition(0);
    }

    public void loadPreferences()
    {
        if (preferences != null)
        {
            // Selecting the driver fires the item listener and so updateUrl. The next line then
            // sets the stored URL regardless of what updateUrl chose.
            driverCombo.setSelectedItem(preferences.getDriver());
            urlField.setText(preferences.getURL());
            urlField.setCaretPosition(0);
            loginField.setText(preferences.getLogin());
            passwordField.setText(preferences.getPassword());
            // Filling confirm with the same password means freshly loaded values pass the match
            // check in validateInput.
            confirmField.setText(preferences.getPassword());
        }
    }

    /**
     * Checks the driver, then the URL, then the login, then the password match, and stops at the
     * first failure. It focuses the failing field, shows its message through JCDialog.showError
     * and returns false. The driver, URL and login are trimmed, so text made only of spaces counts
     * as empty. An empty password passes when confirm is also empty.
     */
    public boolean validateInput()
    {
        boolean result = true;
        String message = null;
        // An editable combo returns the typed text as its selected item, hence the cast to String.
        if (driverCombo.getSelectedItem() == null ||
            ((String) driverCombo.getSelectedItem()).trim().equals(""))
        {
            message = messages[0];
            driverCombo.requestFocus();
            result = false;
        }
        else if (urlField.getText().trim().length() == 0)
        {
            message = messages[3];
            urlField.requestFocus();
            result = false;
        }
        else if (loginField.getText().trim().length() == 0)
        {
            message = messages[2];
            loginField.requestFocus();
            result = false;
        }
        else if (!StringUtils.nullSafeEquals(
                new String(passwordField.getPassword()),
                new String(confirmField.getPassword())))
        {
            message = messages[1];
            confirmField.requestFocus();
            result = false;
        }
        if (!result) JCDialog.showError(this, message);
        return result;
    }
    /**
     * Does no checking of its own. It stores the driver, URL and login exactly as typed, without
     * trimming. An empty password array is stored as an empty string.
     */
    public void savePreferences()
    {
        if (preferences == null)
            preferences = new DBConnectionPreferences();
        preferences.setDriver((String) driverCombo.getSelectedItem());
        preferences.setURL(urlField.getText());
        preferences.setLogin(loginField.getText());
        if (passwordField.getPassword().length == 0)
            preferences.setPassword("");
        else preferences.setPassword(String.valueOf(passwordField.getPassword()));
    }

    public void setPreferences(DBConnectionPreferences preferences)
    {
        this.preferences = preferences;
    }

    public DBConnectionPreferences getPreferences()
    {
        return preferences;
    }

    /**
     * Acts only when the state actually changes. It then applies the same state to each direct
     * child of the panel: the labels, fields and dividers.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        if (this.isEnabled() != enabled)
        {
            super.setEnabled(enabled);
            for (int i = 0; i < this.getComponentCount(); i++)
                getComponent(i).setEnabled(enabled);
        }
    }

    /**
     * Sends focus to the driver combo, the first input on the form.
     */
    @Override
    public void requestFocus()
    {
        driverCombo.requestFocus();
    }
   
    /**
     * Copies the characters of the value. For a one-character value, that character is first XORed
     * with 0x1F, and decode then applies its own key on top.
     */
    private static char[] prepare(String value) {
      char chars[] = value.toCharArray();
      // single-character strings get an extra mask
      if (chars.length < 2)
         chars[0] ^= 0x1F;
      return chars;
   }

   /**
    * XORs each character in place with a key picked by its position modulo 5. For example, index 7
    * gives 7 % 5 = 2, so that character uses key 0x1E. The result is interned.
    */
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0: key = 0x5A; break;
            case 1: key = 0x01; break;
            case 2: key = 0x1E; break;
            case 3: key = 0x2E; break;
            default: key = 0x1F; break;
         }
         chars[i] ^= key;
      }
      return new String(chars).intern();
   }
   
    /**
     * The indices used in this class are: 0 driver missing, 1 password mismatch, 2 login missing,
     * 3 URL missing, 4 and 5 the login and driver divider titles, and 6 to 10 the confirm, driver,
     * password, login and URL labels.
     */
    private static final String[] messages = {
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare(""))
    };
}
