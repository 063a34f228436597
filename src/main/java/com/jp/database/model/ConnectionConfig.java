package com.jp.database.model;

/**
 * Settings of a database connection: JDBC driver class, URL and credentials.
 */
public class ConnectionConfig {

    protected String driver;
    protected String url;
    protected String login;
    protected String password;

    public ConnectionConfig() {
    }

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
