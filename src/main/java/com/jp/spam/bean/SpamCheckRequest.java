package com.jp.spam.bean;

import java.io.Serializable;

/**
 * The text of an e-mail message to be scored by a spam checker.
 */
public class SpamCheckRequest implements Serializable {

    protected String subject;
    protected String message;

    static final long serialVersionUID = 1L;

    /**
     * Both texts are stored as given, null included.
     */
    public SpamCheckRequest(String subject, String message) {
        this.subject = subject;
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }
}
