package dev.util.collections;

import dev.util.KeyProvider;

import java.util.List;

/**
 * A {@link BoundList} whose elements are keyed by a {@link KeyProvider}.
 */
public class HashedBoundList extends BoundList {

    protected KeyProvider fKeyProvider;

    public HashedBoundList(List list, KeyProvider keyProvider) {
        // Elements stay in the given list itself; the key provider is only stored.
        super(list);
        fKeyProvider = keyProvider;
    }
}
