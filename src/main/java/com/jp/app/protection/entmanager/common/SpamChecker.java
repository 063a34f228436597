package com.jp.app.protection.entmanager.common;

import com.jp.app.protection.entmanager.gui.Options;
import com.jp.app.protection.entmanager.util.ActionFormatter;
import com.jp.spam.bean.SpamCheckRequest;

import java.awt.KeyboardFocusManager;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * Has an e-mail message scored by the spam scoring service and shows the
 * service's answer. The service is called with the user's key from the
 * {@link Options}.
 */
public class SpamChecker {

    /** The system property giving the URL of the scoring service. */
    public static final String SERVICE_URL_PROPERTY = "com.jp.spam.url";

    protected URL serviceUrl;
    protected Options options;

    public SpamChecker(URL serviceUrl, Options options) {
        this.serviceUrl = serviceUrl;
        this.options = options;
    }

    /**
     * Sends the subject and text of the message with the key to the service and
     * shows its answer.
     */
    public void check(SpamCheckRequest request) {
        try {
            // A null key, subject or message is sent as an empty value. Encoding keeps '&' and '='
            // in the text from splitting fields; for example, "a&b" is sent as "a%26b".
            String answer = post("key=" + encode(options.getSpamCheckerKey())
                + "&subject=" + encode(request.getSubject())
                + "&message=" + encode(request.getMessage()));
            // The active window may be null when no window of this application has focus.
            // JOptionPane then uses its default frame.
            JOptionPane.showMessageDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(),
                answer, "Spam check", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            // Only IOException is caught; other exceptions reach the caller.
            ActionFormatter.showError("The spam check failed.", ex);
        }
    }

    /**
     * This blocks the calling thread until the service answers or fails.
     */
    protected String post(String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) serviceUrl.openConnection();
        try {
            // setDoOutput must come before getOutputStream, or no body can be written.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            } finally {
                // The body is closed before the status is read, so the request is complete when
                // the answer is awaited.
                out.close();
            }
            // Any status but 200, including other 2xx codes, becomes an IOException such as "503
            // Service Unavailable".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
            InputStream in = connection.getInputStream();
            try {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // The connection is released even when the status check or a stream fails.
            connection.disconnect();
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }
}
