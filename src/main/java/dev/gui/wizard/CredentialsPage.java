/*
 * Builds a wizard page where two radio buttons choose whether a set of credentials is used, and
 * enables the user, password, host and secret fields only while the enabling radio is selected. On
 * entry, setPageNameIfNotNull relabels the radio and fills the fields, from system properties
 * first and otherwise from the Preferences node. getResult and getNextPageName validate the fields
 * and then write them back both as system properties and as preferences. The https flag picks the
 * ...Alt key set for the enabled state, user and password, while host and secret always use one
 * shared key each, so setHttps and setPreferences must be called before the page is entered.
 */
package dev.gui.wizard;

import dev.gui.JPasswordFieldEx;
import dev.gui.JTextFieldEx;
import dev.gui.actions.BasicAction;
import dev.util.StringUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

public class CredentialsPage
    extends WizardPage
    implements ActionListener {
    /**
     * Assigned at the end of the static block below, after the strings table, so it is loaded
     * before any constructor reads labels from it.
     */
    static ResourceBundle bundle;
    public static final String pageName4 = decryptString(decryptChars(""));

    GridBagLayout layout = new GridBagLayout();
    PageHeader header = new PageHeader();
    JRadioButton enableRadio = new JRadioButton();
    JLabel userLabel = new JLabel();
    JTextFieldEx userField = new JTextFieldEx();
    JLabel passwordLabel = new JLabel();
    JPasswordFieldEx passwordField = new JPasswordFieldEx();
    JRadioButton disableRadio = new JRadioButton();
    ButtonGroup group = new ButtonGroup();
    JPanel spacer = new JPanel();
    /**
     * The prefEnabled keys are used only in the Preferences node, where the state is stored as
     * "true" or "false". The sys* keys name system properties and are reused as preference keys
     * for user and host; the system enabled key is set to the marker strings[4].
     */
    public static final String prefEnabledKey = decryptString(decryptChars(""));
    public static final String prefEnabledKeyAlt = decryptString(decryptChars(""));
    public static final String sysEnabledKey = decryptString(decryptChars(""));
    public static final String sysUserKey = decryptString(decryptChars(""));
    public static final String sysPasswordKey = decryptString(decryptChars(""));
    public static final String sysHostKey = decryptString(decryptChars(""));
    public static final String sysSecretKey = decryptString(decryptChars(""));
    public static final String sysEnabledKeyAlt = decryptString(decryptChars(""));
    public static final String sysUserKeyAlt = decryptString(decryptChars(""));
    public static final String sysPasswordKeyAlt = decryptString(decryptChars(""));

    /**
     * Any exception from building the layout is printed and swallowed, so construction still
     * succeeds with a partly built page.
     */
    public CredentialsPage() {
        setName(pageName4);
        try {
            buildLayout();
            putClientProperty(strings[2], strings[3]);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every field starts disabled while the disabling radio is preselected, which is the same
     * state updateFieldStates produces. The grid rows are 0 header, 1 disabling radio, 2 enabling
     * radio, 3 user and password side by side, 4 host and 5 secret. Because gridy decides
     * placement, the order of the add calls does not matter.
     */
    private void buildLayout() throws Exception {
        this.setLayout(layout);
        header.setTitle(bundle.getString(strings[15]));
        header.setSubtitle(bundle.getString(strings[12]));
        enableRadio.setMnemonic('P');
        enableRadio.setText(bundle.getString(strings[5]));
        enableRadio.addActionListener(this);
        userLabel.setEnabled(false);
        // The mnemonic is the first character of a bundle string, so an empty string would throw
        // here; the constructor's catch would then end the layout early.
        userLabel.setDisplayedMnemonic(bundle.getString(strings[8]).charAt(0));
        userLabel.setLabelFor(userField);
        userLabel.setText(bundle.getString(strings[11]));
        passwordLabel.setEnabled(false);
        passwordLabel.setDisplayedMnemonic(bundle.getString(strings[9]).charAt(0));
        passwordLabel.setLabelFor(passwordField);
        passwordLabel.setText(bundle.getString(strings[14]));
        disableRadio.setMnemonic('D');
        disableRadio.setSelected(true);
        disableRadio.setText(bundle.getString(strings[13]));
        disableRadio.addActionListener(this);
        userField.setEnabled(false);
        userField.setText("");
        passwordField.setEnabled(false);
        passwordField.setText("");
        passwordField.setPreferredWidth(40);
        spacer.setMinimumSize(new Dimension(0, 0));
        hostLabel.setEnabled(false);
        hostLabel.setDisplayedMnemonic('U');
        hostLabel.setLabelFor(hostField);
        hostLabel.setText(bundle.getString(strings[16]));
        hostField.setEnabled(false);
        hostField.setPreferredWidth(150);
        hostField.setMinimumWidth(150);
        secretLabel.setEnabled(false);
        secretLabel.setDisplayedMnemonic('W');
        secretLabel.setLabelFor(secretField);
        secretLabel.setText(bundle.getString(strings[10]));
        secretField.setEnabled(false);
        secretField.setPreferredWidth(150);
        secretField.setMinimumWidth(150);
        this.add(header, new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(enableRadio, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(userLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(0, 15, 0, 0), 0, 0));
        this.add(userField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(disableRadio, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(15, 5, 0, 0), 0, 0));
        this.add(passwordLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        this.add(passwordField, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(0, 5, 0, 0), 0, 0));
        // The group keeps the two radios mutually exclusive, so selecting one deselects the other
        // and isSelected on enableRadio alone describes the state.
        group.add(disableRadio);
        group.add(enableRadio);
        // Row 20 has weighty 1.0 and takes all the spare height, which keeps the rows above pinned
        // to the top.
        this.add(spacer, new GridBagConstraints(1, 20, 1, 1, 0.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(hostField, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));
        this.add(hostLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0), 0, 0));
        this.add(secretLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(5, 15, 0, 0), 0, 0));
        this.add(secretField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.LINE_START, GridBagConstraints.NONE,
            new Insets(5, 5, 0, 0), 0, 0));
    }

    /** True when the page edits the proxy settings of HTTPS connections (the ...Alt keys), not those of HTTP. */
    protected boolean https = false;

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    /**
     * All eight labels and fields follow enableRadio, so this is called after every radio change,
     * including those caused by doClick during loading.
     */
    protected void updateFieldStates() {
        boolean enabled = enableRadio.isSelected();
        passwordLabel.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        userLabel.setEnabled(enabled);
        userField.setEnabled(enabled);
        hostLabel.setEnabled(enabled);
        hostField.setEnabled(enabled);
        secretLabel.setEnabled(enabled);
        secretField.setEnabled(enabled);
    }

    /**
     * The checks apply only while enabled; host and secret are never checked. An empty user shows
     * a message, takes focus and fails. With continueFlag false the method returns at once;
     * otherwise the password is checked too, and its message and focus come last.
     */
    public boolean validateFields() {
        boolean retVal = true;
        if (enableRadio.isSelected()) {
            if ("".equals(userField.getText())) {
                showMessage(bundle.getString(strings[0]));
                userField.requestFocus();
                retVal = false;
                if (!continueFlag) return retVal;
            }
            if ("".equals(passwordField.getText())) {
                showMessage(bundle.getString(strings[1]));
                passwordField.requestFocus();
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Always false here, while canFinish is always true.
     */
    @Override
    public boolean allowsNext() {
        return false;
    }

    /**
     * Because && short-circuits, saveSettings runs only after validation passes. saveSettings as
     * shown always returns true, so the result is 1 exactly when validateFields succeeds.
     */
    @Override
    public int getResult() {
        return validateFields() &&
            saveSettings() ?
            1 :
            0;
    }

    /**
     * This has the same save side effect as getResult, so calling both writes the settings twice.
     * On a failed validation the page name in strings[17] is returned instead of nextPage.
     */
    @Override
    public String getNextPageName() {
        return validateFields() &&
            saveSettings() ?
            nextPage :
            strings[17];
    }

    @Override
    public boolean canFinish() {
        return true;
    }

    public Preferences getPreferences() {
        return prefs;
    }

    /**
     * May stay null; savePreference and loadFromPreferences then do nothing, and only the system
     * properties are used.
     */
    protected Preferences prefs;

    public void setPreferences(Preferences prefs) {
        this.prefs = prefs;
    }

    /**
     * When disabled, every value is null, so the matching properties and preferences are cleared.
     * Example: enabled with https true, user u1 and password p1. sysEnabledKeyAlt gets strings[4],
     * sysUserKeyAlt gets u1 and sysPasswordKeyAlt gets p1. In preferences, prefEnabledKeyAlt is
     * set to "true", sysUserKeyAlt to u1, and the password and secret entries are removed.
     */
    protected boolean saveSettings() {
        boolean retVal = true;
        boolean isEnabled = enableRadio.isSelected();
        String user = !isEnabled ?
            null :
            userField.getText();
        String password = !isEnabled ?
            null :
            passwordField.getText();
        String host = !isEnabled ?
            null :
            hostField.getText();
        // The secret field is read through getPassword and copied into a String, while the
        // password field is read through getText.
        String secret = !isEnabled ?
            null :
            new String(secretField.getPassword());
        applyProperty(
            isHttps() ?
            sysEnabledKeyAlt :
            sysEnabledKey,
            isEnabled ?
            strings[4] :
            null);
        applyProperty(
            isHttps() ?
            sysUserKeyAlt :
            sysUserKey,
            user);
        applyProperty(
            isHttps() ?
            sysPasswordKeyAlt :
            sysPasswordKey,
            password);
        applyProperty(
            sysHostKey,
            host);
        applyProperty(
            sysSecretKey,
            secret);
        // Stored as the text of the boolean, which loadFromPreferences later compares against
        // "true".
        savePreference(
            isHttps() ?
            prefEnabledKeyAlt :
            prefEnabledKey,
            Boolean.toString(
                enableRadio.isSelected()));
        savePreference(
            isHttps() ?
            sysUserKeyAlt :
            sysUserKey,
            user);
        savePreference(
            isHttps() ?
            sysPasswordKeyAlt :
            sysPasswordKey,
            null); // the password and the secret live in the system properties only
        savePreference(
            sysHostKey,
            host);
        savePreference(
            sysSecretKey,
            null);
        if (continueFlag) BasicAction.flowFlag = !BasicAction.flowFlag;
        return retVal;
    }

    /**
     * A non-blank value is set as the system property. Values that StringUtils.isBlank reports as
     * blank reach clearProperty, which removes earlier settings when the page is saved disabled.
     */
    protected void applyProperty(String key, String value) {
        if (!StringUtils.isBlank(value)) {
            System.setProperty(key, value);
            if (!continueFlag) return;
        }
        System.clearProperty(key);
    }

    /**
     * With no Preferences node this does nothing. A null value removes the key, and unlike
     * applyProperty an empty string is stored as is.
     */
    protected void savePreference(String key, String value) {
        Preferences prefs = getPreferences();
        if (prefs != null) {
            if (value != null) {
                prefs.put(key, value);
                if (!continueFlag) return;
            }
            prefs.remove(key);
        }
    }

    @Override
    public void setPageNameIfNotNull(String previousPageName) {
        // The enabling radio's text is a MessageFormat pattern from strings[5], formatted with
        // strings[7] for https or strings[6] otherwise, so setHttps must already be called.
        super.setPageNameIfNotNull(previousPageName);
        enableRadio.setText(
            new MessageFormat(
            bundle.getString(strings[5])).format(new Object[] {
                isHttps() ?
                bundle.getString(strings[7]) :
                bundle.getString(strings[6]),
            }));
        loadSettings();
        // The focus request is queued with invokeLater, so it runs after the events now being
        // handled, once the page can take focus.
        SwingUtilities.invokeLater(
            new Runnable() {
            public void run() {
                userField.requestFocus();
            }
        });
        entered = true;
    }

    protected boolean entered = false;

    /**
     * System properties take precedence, and the preferences are read only when no enabled marker
     * or user is found there.
     */
    protected void loadSettings() {
        if (!syncFromSystemProperties()) loadFromPreferences();
    }

    /**
     * Matches when the enabled property equals strings[4] or the user property is not blank. A
     * match clicks the enabling radio and copies all four values in, where missing properties give
     * null text. Without a match the fields are left untouched and false is returned.
     */
    protected boolean syncFromSystemProperties() {
        boolean retVal = false;
        if (strings[4].equals(
            System.getProperty(
                isHttps() ?
                sysEnabledKeyAlt :
                sysEnabledKey)) ||
            !StringUtils.isBlank(
                System.getProperty(
                    isHttps() ?
                    sysUserKeyAlt :
                    sysUserKey))) {
            retVal = true;
            // doClick fires the action listener, unlike setSelected, so updateFieldStates enables
            // the fields before they are filled.
            enableRadio.doClick();
            userField.setText(
                System.getProperty(
                    isHttps() ?
                    sysUserKeyAlt :
                    sysUserKey));
            passwordField.setText(
                System.getProperty(
                    isHttps() ?
                    sysPasswordKeyAlt :
                    sysPasswordKey));
            hostField.setText(
                System.getProperty(
                    sysHostKey));
            secretField.setText(
                System.getProperty(
                    sysSecretKey));
        }
        return retVal;
    }

    protected void loadFromPreferences() {
        Preferences prefs = getPreferences();
        if (prefs != null) {
            // The default "false" makes a missing key read as disabled; only the exact text "true"
            // enables.
            boolean enabled = prefs.get(
                isHttps() ?
                prefEnabledKeyAlt :
                prefEnabledKey,
                Boolean.toString(
                    false)).
                equals(Boolean.toString(true));
            if (enabled)
                enableRadio.doClick();
            // When disabled the fields are cleared and the radio is not clicked. saveSettings
            // removes the password and secret entries, so those fields come back from the null
            // default.
            userField.setText(
                !enabled ?
                null :
                prefs.get(
                    isHttps() ?
                    sysUserKeyAlt :
                    sysUserKey,
                    null));
            passwordField.setText(
                !enabled ?
                null :
                prefs.get(
                    isHttps() ?
                    sysPasswordKeyAlt :
                    sysPasswordKey,
                    null));
            hostField.setText(
                !enabled ?
                null :
                prefs.get(
                    sysHostKey,
                    null));
            secretField.setText(
                !enabled ?
                null :
                prefs.get(
                    sysSecretKey,
                    null));
        }
    }

    /**
     * The host and secret widgets are not switched by https, and their shared keys are used for
     * both key sets.
     */
    JLabel hostLabel = new JLabel();
    JTextFieldEx hostField = new JTextFieldEx();
    JLabel secretLabel = new JLabel();
    JPasswordFieldEx secretField = new JPasswordFieldEx();

    void onDisableSelected(ActionEvent e) {
        updateFieldStates();
    }

    void onEnableSelected(ActionEvent e) {
        updateFieldStates();
    }

    /**
     * Events are sent on by their source; both handlers only call updateFieldStates.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == disableRadio) {
            onDisableSelected(e);
            if (!continueFlag) return;
        }
        if (e.getSource() == enableRadio)
            onEnableSelected(e);
    }

    /**
     * Eighteen entries: 0 and 1 are validation message keys, 2 and 3 the client property, 4 the
     * enabled marker value, 5 to 7 the radio pattern and its arguments, 8 to 16 label and header
     * keys, and 17 the page name used when saving fails.
     */
    private static final String[] strings;

    static { int cnt = 18; strings = new String[cnt]; int i = 0;
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        strings[i++] =
            decryptString(decryptChars(""));
        // The bundle name is unmasked the same way and loaded after the strings table is filled.
        bundle = ResourceBundle.getBundle(
            decryptString(decryptChars("")));
    }

    // Decodes a masked string constant with a five-character repeating key.
    private static String decryptString(char[] data) {
        int cnt = 5;
        // Each character is XORed in place with the key character chosen by its index mod 5, and
        // applying the same XOR again restores it. The result is interned, so equal constants
        // share one instance.
        for (int i = 0, n = data.length; i < n; ++i) {
            data[i] ^= i % cnt == 0 ? 'n' : i % cnt == 1 ? 'A' :
                i % cnt == 2 ? 'k' :
                i % cnt == 3 ? 'v' :
                'L';
        }
        return new String(data).intern();
    }

    // A single-character constant carries an extra mask on its only character.
    private static char[] decryptChars(String str) {
        char[] chars = str.toCharArray();
        // The extra XOR with 0x4c is applied first, before decryptString applies its own key.
        if (chars.length == 1) chars[0] ^= 0x4c;
        return chars;
    }
}
