/*
 * Reads and writes seven values in one Preferences node, each under a fixed key: four strings, one
 * int and two booleans. The string setters go through putString, so a null value removes the key
 * and the matching getter then returns null. When a key is absent, the int getter falls back to 0
 * and the boolean getters to false.
 */
package com.jp.config.prefs;

import java.util.prefs.Preferences;

/**
 * Keeps seven settings in a preferences node, each under its own key.
 */
public class PrefsStore {

    protected static final String FIRST_KEY = "first";
    protected static final String SECOND_KEY = "second";
    protected static final String THIRD_KEY = "third";
    protected static final String FOURTH_KEY = "fourth";
    protected static final String FIFTH_KEY = "fifth";
    protected static final String SIXTH_KEY = "sixth";
    protected static final String SEVENTH_KEY = "seventh";

    /**
     * The node passed to the constructor; every get and put goes straight to it.
     */
    protected Preferences preferences;

    public PrefsStore(Preferences preferences) {
        this.preferences = preferences;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public String getFirstValue() {
        return preferences.get(FIRST_KEY, null);
    }

    public void setFirstValue(String value) {
        putString(FIRST_KEY, value);
    }

    /**
     * @return the second value, 0 when it is not set
     */
    public int getSecondValue() {
        // Preferences.getInt also returns the default 0 when the stored text is not a valid int.
        return preferences.getInt(SECOND_KEY, 0);
    }

    public void setSecondValue(int value) {
        preferences.putInt(SECOND_KEY, value);
    }

    public String getThirdValue() {
        return preferences.get(THIRD_KEY, null);
    }

    public void setThirdValue(String value) {
        putString(THIRD_KEY, value);
    }

    public String getFourthValue() {
        return preferences.get(FOURTH_KEY, null);
    }

    public void setFourthValue(String value) {
        putString(FOURTH_KEY, value);
    }

    public String getFifthValue() {
        return preferences.get(FIFTH_KEY, null);
    }

    public void setFifthValue(String value) {
        putString(FIFTH_KEY, value);
    }

    public boolean isSixthOption() {
        return preferences.getBoolean(SIXTH_KEY, false);
    }

    public void setSixthOption(boolean value) {
        preferences.putBoolean(SIXTH_KEY, value);
    }

    public boolean isSeventhOption() {
        return preferences.getBoolean(SEVENTH_KEY, false);
    }

    public void setSeventhOption(boolean value) {
        preferences.putBoolean(SEVENTH_KEY, value);
    }

    /**
     * Stores a text value; null (a blank field) removes the key.
     */
    protected void putString(String key, String value) {
        // Preferences.put rejects a null value with a NullPointerException, so null removes the
        // key instead.
        if (value == null)
            preferences.remove(key);
        else
            preferences.put(key, value);
    }
}
