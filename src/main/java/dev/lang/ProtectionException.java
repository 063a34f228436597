package dev.lang;

/**
 * Unchecked exception carrying the exception it was raised for.
 */
public class ProtectionException extends RuntimeException {

    public ProtectionException(Throwable nested) {
        // A null nested exception leaves both the message and the cause null.
        super(nested == null ? null : nested.getMessage(), nested);
    }

    public Throwable getNestedException() {
        return getCause();
    }
}
