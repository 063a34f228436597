package com.jp.app.protection.entmanager.util;

/**
 * Reports a failed operation to the user.
 */
public class ErrorReporter {

    public static void report(String message, Throwable cause) {
        // Shows an error box with the message, followed by the cause's message if there is one.
        ActionFormatter.showError(message, cause);
    }
}
