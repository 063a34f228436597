package com.jp.database.model;

import dev.util.prefs.DBConnectionPreferences;

/**
 * Settings of a database connection: JDBC driver class, URL and credentials (the same bean as
 * {@link DBConnectionPreferences}, under the name that the connection panel and dialog use).
 */
public class ConnectionConfig extends DBConnectionPreferences {
}
