package dev.beans.presentation.freemarker;

import freemarker.template.Configuration;
import freemarker.template.SimpleHash;

import java.util.HashMap;
import java.util.Map;

/**
 * Root data model of a template: the message texts (key to text), to which the caller adds further models.
 */
public class MessageHash extends SimpleHash {

    public MessageHash() {
        // Starts with no messages; further models are added with put.
        this(new HashMap());
    }

    public MessageHash(Map messages) {
        // Values are wrapped by the default object wrapper at the 2.3.0 compatibility level.
        super(messages, Configuration.getDefaultObjectWrapper(Configuration.VERSION_2_3_0));
    }
}
