package dev.util.collections;

import java.util.Collection;

/**
 * Listens to elements being added to or removed from a {@link BoundList}.
 */
public interface ContainerListener {

    /**
     * The source passed to every method is the BoundList that changed.
     */
    void elementAdded(Object element, Object source);

    void elementRemoved(Object element, Object source);

    void elementsAdded(Collection elements, Object source);

    void elementsRemoved(Collection elements, Object source);
}
