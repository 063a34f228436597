/*
 * Holds the four JDBC connection settings as plain mutable properties. Each getter returns what
 * its setter last stored, or null before any set, with no checking and no defaults.
 */
package dev.util.prefs;

/**
 * JDBC connection settings: driver class, URL, login and password.
 */
public class DBConnectionPreferences {

    protected String driver;
    protected String url;
    protected String login;
    protected String password;

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
