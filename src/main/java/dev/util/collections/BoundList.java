/*
 * Wraps a caller-supplied list and tells the registered listeners about each change after the
 * wrapped list has made it. Single-element changes (set, add, remove) fire per-element events.
 * addAll and clear are overridden so that a bulk change fires one batch event, where
 * AbstractList's defaults would go through add or remove once per element. Reads go straight to
 * the wrapped list. Changes made directly on the list returned by getContainedList fire nothing.
 */
package dev.util.collections;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list wrapping a plain list and telling its {@link ContainerListener}s about the elements added and removed.
 */
public class BoundList extends AbstractList {

    protected List fList;
    /**
     * Listeners are kept in registration order, and one added twice is told twice.
     */
    protected List fListeners = new ArrayList();

    public BoundList() {
        this(new ArrayList());
    }

    public BoundList(List list) {
        fList = list;
    }

    /** Returns the wrapped list. */
    public List getContainedList() {
        return fList;
    }

    public void addContainerListener(ContainerListener listener) {
        fListeners.add(listener);
    }

    public void removeContainerListener(ContainerListener listener) {
        fListeners.remove(listener);
    }

    public Object get(int index) {
        return fList.get(index);
    }

    public int size() {
        return fList.size();
    }

    /**
     * A replacement is not a structural change, so modCount stays as it is; listeners hear that
     * the old element was removed before they hear that the new one was added.
     */
    public Object set(int index, Object element) {
        Object old = fList.set(index, element);
        fireElementRemoved(old);
        fireElementAdded(element);
        return old;
    }

    public void add(int index, Object element) {
        fList.add(index, element);
        modCount++;
        fireElementAdded(element);
    }

    public Object remove(int index) {
        Object old = fList.remove(index);
        modCount++;
        fireElementRemoved(old);
        return old;
    }

    public boolean addAll(Collection elements) {
        // Copies the argument so listeners get a fixed snapshot of what was added. An empty
        // argument adds nothing, fires nothing and leaves modCount unchanged.
        List added = new ArrayList(elements);
        boolean changed = fList.addAll(added);
        if (changed) {
            modCount++;
            fireElementsAdded(added);
        }
        return changed;
    }

    public void clear() {
        // The snapshot is taken before clearing so listeners still receive the removed elements;
        // clearing an empty list fires nothing.
        List removed = new ArrayList(fList);
        fList.clear();
        modCount++;
        if (!removed.isEmpty()) fireElementsRemoved(removed);
    }

    protected void fireElementAdded(Object element) {
        // Iterates over a copy, so a listener may add or remove listeners while it is being
        // notified without disturbing the loop.
        Object[] listeners = fListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerListener) listeners[i]).elementAdded(element, this);
        }
    }

    protected void fireElementRemoved(Object element) {
        Object[] listeners = fListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerListener) listeners[i]).elementRemoved(element, this);
        }
    }

    protected void fireElementsAdded(Collection elements) {
        Object[] listeners = fListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerListener) listeners[i]).elementsAdded(elements, this);
        }
    }

    protected void fireElementsRemoved(Collection elements) {
        Object[] listeners = fListeners.toArray();
        for (int i = 0; i < listeners.length; i++) {
            ((ContainerListener) listeners[i]).elementsRemoved(elements, this);
        }
    }
}
