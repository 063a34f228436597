package dev.lang;

/**
 * Wraps a checked exception (e.g. a remote fault) so it can pass methods without a throws clause.
 */
public class WrappedException extends ProtectionException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

    /** Same as {@link #getNestedException()}. */
    public Throwable getOriginalCause() {
        // This is the same object as getCause(), and its message is this exception's message.
        return getNestedException();
    }
}
