/*
 * Sorted map view over a multimap's key-to-collection map. Lookups of order (comparator, firstKey,
 * lastKey) go straight to the delegate. Entries are exposed through EntrySetView and wrapEntry,
 * which gives each value as a read-only list. Removing a key also tells the multimap to drop that
 * key's values. The key set is built once by the subclass and then cached.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/** Sorted map view of a multimap: each key maps to a live, read-only view of its values. */
public abstract class SortedMapView extends AbstractMap implements SortedMap {
    public final MultimapBase multimap;
    public final Map delegate;
    public SortedSet cachedKeySet;

    public SortedMapView(MultimapBase multimap, SortedMap delegate) {
        this.multimap = multimap;
        this.delegate = delegate;
    }

    public abstract SortedSet createKeySet();

    /**
     * The key set is built on first use only; later calls return the same instance.
     */
    public SortedSet buildKeySet() {
        if (cachedKeySet == null) {
            cachedKeySet = createKeySet();
        }
        return cachedKeySet;
    }

    public SortedMap delegateMap() {
        // The cast holds because the constructor accepts only a SortedMap for the delegate.
        return (SortedMap) delegate;
    }

    public Map.Entry wrapEntry(Map.Entry entry) {
        // The value must be a List; another collection type would throw ClassCastException here.
        return new MapEntry(entry.getKey(), Collections.unmodifiableList((List) entry.getValue()));
    }

    @Override
    public Set entrySet() {
        return new EntrySetView(this);
    }

    // Removes the key; hands back a read-only copy of its values, or null for an absent key
    @Override
    public Object remove(Object key) {
        Collection values = (Collection) delegate.remove(key);
        if (values == null) {
            return null;
        }
        // The values are copied before dropValues runs, so the returned list still holds them
        // whatever the multimap does to the original collection.
        Collection copy = multimap.createCollection();
        copy.addAll(values);
        multimap.dropValues(values);
        // This requires createCollection to return a List; otherwise the cast throws.
        return Collections.unmodifiableList((List) copy);
    }

    @Override
    public Comparator comparator() {
        return delegateMap().comparator();
    }

    @Override
    public Object firstKey() {
        return delegateMap().firstKey();
    }

    @Override
    public Object lastKey() {
        return delegateMap().lastKey();
    }
}
