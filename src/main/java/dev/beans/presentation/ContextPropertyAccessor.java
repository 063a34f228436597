package dev.beans.presentation;

/**
 * A {@link PropertyAccessor} that is also handed the context (container) the presentation was made for.
 */
public interface ContextPropertyAccessor extends PropertyAccessor {

    /**
     * Receives the container the presentation was made for.
     */
    void setContext(Object container);
}
