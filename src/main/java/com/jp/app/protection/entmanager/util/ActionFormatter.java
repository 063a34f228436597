package com.jp.app.protection.entmanager.util;

import com.jp.app.protection.entmanager.entity.License;
import com.jp.protection.pub.LicenseImpl;

import dev.gui.JCDialog;
import dev.kit.appshell.AppFrame;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import oracle.toplink.publicinterface.DatabaseRow;

/**
 * Texts of the application's codes and values, the search match, and the
 * message boxes of the entitlement manager.
 */
public class ActionFormatter {

    /** Texts of the licence action types, by code. */
    private static final String[] ACTION_TYPES = {null, "Activation", "Deactivation"};

    /** Texts of the licence action results, by code; 0 = failed. */
    private static final String[] ACTION_RESULTS = {"Failed", "Succeeded"};

    /** Texts of the licence delivery types, by code. */
    private static final String[] DELIVERY_TYPES = {null, "Direct", "Through the vendor"};

    /** Texts of the user roles, by code; 0 = administrator. */
    private static final String[] ROLES = {"Administrator", "Manager", "User"};

    /**
     * @return whether the text contains the search term, ignoring case; a null text
     *         matches nothing
     */
    public static boolean matches(String text, String term) {
        if (text == null || term == null)
            return false;
        // The term is matched anywhere in the text, e.g. "PRISE" matches "Enterprise". An empty
        // term matches every non-null text.
        return text.toLowerCase().indexOf(term.toLowerCase()) != -1;
    }

    /**
     * @return the text of a licence type, or null when the code has none
     */
    public static String formatLicenseType(int type) {
        String text = LicenseImpl.getLicenseTypeStr(type);
        // A text equal to the digits of the code counts as no text, e.g. "7" for type 7.
        return text == null || text.equals(String.valueOf(type)) ? null : text;
    }

    public static String formatActionType(int type) {
        return textOf(ACTION_TYPES, type);
    }

    public static String formatActionResult(int result) {
        return textOf(ACTION_RESULTS, result);
    }

    public static String formatDeliveryType(int type) {
        return textOf(DELIVERY_TYPES, type);
    }

    public static String formatRole(int role) {
        return textOf(ROLES, role);
    }

    private static String textOf(String[] texts, int code) {
        // Codes outside the table, negative ones included, give null. So do the null entries, e.g.
        // action type 0 and delivery type 0.
        return code >= 0 && code < texts.length ? texts[code] : null;
    }

    /**
     * @return the licence in one line: product, edition, version and type
     */
    public static String formatLicense(License license) {
        if (license == null)
            return null;
        StringBuffer text = new StringBuffer();
        if (license.getProduct() != null)
            text.append(license.getProduct().getDescription());
        if (license.getEdition() != null)
            text.append(' ').append(license.getEdition().getDescription());
        // The version is always appended. Without a product, the text starts with a space that
        // trim removes. For example, "Suite", "Pro" and version 3.1 give "Suite Pro 3.1" before
        // the type.
        text.append(' ').append(license.getProductMajorVersion()).append('.').append(license.getProductMinorVersion());
        String type = formatLicenseType(license.getLicenseType());
        if (type != null)
            text.append(", ").append(type);
        return text.toString().trim();
    }

    /**
     * @return the date, with its time when it is not midnight; null for null
     */
    public static String formatDate(Date date) {
        if (date == null)
            return null;
        // The midnight check uses the default time zone and ignores milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
            && calendar.get(Calendar.SECOND) == 0;
        // Both formats use the default locale.
        return (midnight ? DateFormat.getDateInstance(DateFormat.MEDIUM)
            : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)).format(date);
    }

    /**
     * @return the part of the e-mail address after the '@', or null
     */
    public static String getEmailDomain(String email) {
        if (email == null)
            return null;
        int at = email.indexOf('@');
        return at == -1 ? null : email.substring(at + 1);
    }

    /**
     * @return the part of the e-mail address before the '@', or null
     */
    public static String getEmailUser(String email) {
        if (email == null)
            return null;
        int at = email.indexOf('@');
        // Without an '@', the whole address is returned, whereas getEmailDomain gives null.
        return at == -1 ? email : email.substring(0, at);
    }

    /**
     * Binds the action to the key stroke while the component or one of its
     * children has the focus.
     */
    public static void bindKey(JComponent component, KeyStroke keyStroke, Action action) {
        // The action object is its own key in the action map, so binding the same action to
        // several keys keeps one entry.
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, action);
        component.getActionMap().put(action, action);
    }

    public static void showError(String message) {
        JCDialog.showError(getParent(), message);
    }

    public static void showError(String message, Throwable cause) {
        // The cause's message goes on its own line below the message.
        showError(cause == null || cause.getMessage() == null ? message : message + "\n" + cause.getMessage());
    }

    public static void showWarning(String message) {
        JOptionPane.showMessageDialog(getParent(), message, UIManager.getString("OptionPane.messageDialogTitle"),
            JOptionPane.WARNING_MESSAGE);
    }

    /**
     * @return the window the message boxes open over: the active one, else the
     *         application's frame
     */
    private static Component getParent() {
        // The active window is null while the application has no focused window; the frame is used
        // then.
        Component window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return window != null ? window : AppFrame.getInstance();
    }

    /**
     * @return the password in the form it is stored in; null and "" stay as they are
     */
    public static String encodePassword(String password) {
        if (password == null || password.length() == 0)
            return password;
        // Base64 of the UTF-8 bytes, reversed by decodePassword; e.g. "abc" is stored as "YWJj".
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the password from its stored form; null and "" stay as they are
     */
    public static String decodePassword(String encoded) {
        if (encoded == null || encoded.length() == 0)
            return encoded;
        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    /**
     * @return the date of a column of a database row, or null when it holds none
     */
    public static Date readDate(DatabaseRow row, String column) {
        Object value = row.get(column);
        // A java.util.Date is returned even when the column yields a subclass, and it is a
        // separate copy of the value. Non-date values give null.
        return value instanceof Date ? new Date(((Date) value).getTime()) : null;
    }
}
