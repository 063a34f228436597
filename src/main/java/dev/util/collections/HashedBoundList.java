package dev.util.collections;

import dev.util.KeyProvider;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A {@link BoundList} that also indexes its elements by the key a {@link KeyProvider} gives for each.
 */
public class HashedBoundList extends BoundList {

    protected KeyProvider fKeyProvider;
    protected Map fIndex = new HashMap();

    public HashedBoundList(List list, KeyProvider keyProvider) {
        super(list);
        fKeyProvider = keyProvider;
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object element = it.next();
            fIndex.put(fKeyProvider.getKeyForObject(element), element);
        }
    }

    /** Returns the element with the given key, or null. */
    public Object getByKey(Object key) {
        return fIndex.get(key);
    }

    protected void fireElementAdded(Object element) {
        fIndex.put(fKeyProvider.getKeyForObject(element), element);
        super.fireElementAdded(element);
    }

    protected void fireElementRemoved(Object element) {
        fIndex.remove(fKeyProvider.getKeyForObject(element));
        super.fireElementRemoved(element);
    }

    protected void fireElementsAdded(Collection elements) {
        for (Iterator it = elements.iterator(); it.hasNext();) {
            Object element = it.next();
            fIndex.put(fKeyProvider.getKeyForObject(element), element);
        }
        super.fireElementsAdded(elements);
    }

    protected void fireElementsRemoved(Collection elements) {
        for (Iterator it = elements.iterator(); it.hasNext();) {
            fIndex.remove(fKeyProvider.getKeyForObject(it.next()));
        }
        super.fireElementsRemoved(elements);
    }
}
