/*
 * Presents a NavigableMap of keys to value collections as a view that wraps each entry and sub-map
 * it returns. Entry lookups query delegateMap and pass any non-null result through wrapEntry;
 * key-only lookups return the delegate's keys directly. Range and descending views are new
 * instances over the delegate's matching view with the same multimap. Poll methods copy an entry's
 * values into a new collection from the multimap before removing it.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

public final class FilteredNavigableMap extends SortedMapView implements NavigableMap {

    /**
     * The multimap also given to the superclass; it is reused for every derived view and for
     * building poll copies.
     */
    public final MultimapBase factory;

    public FilteredNavigableMap(MultimapBase multimap, NavigableMap map) {
        super(multimap, map);
        this.factory = multimap;
    }

    @Override
    public final SortedSet createKeySet() {
        return new NavigableKeySetView(this.factory, delegateMap());
    }

    @Override
    public final Map.Entry ceilingEntry(Object obj) {
        Map.Entry ceilingEntry = delegateMap().ceilingEntry(obj);
        // A missing ceiling returns null, not a wrapped null entry; the first, floor, higher, last
        // and lower lookups follow the same rule.
        if (ceilingEntry == null) {
            return null;
        }
        return wrapEntry(ceilingEntry);
    }

    @Override
    public final Object ceilingKey(Object obj) {
        return delegateMap().ceilingKey(obj);
    }

    @Override
    public final SortedSet buildKeySet() {
        return (NavigableSet) super.buildKeySet();
    }

    @Override
    public final NavigableSet descendingKeySet() {
        // Reversed keys come from the descending view's own key set, so they iterate in the
        // delegate's reversed order.
        return (NavigableSet) ((FilteredNavigableMap) descendingMap()).buildKeySet();
    }

    @Override
    public final NavigableMap descendingMap() {
        return new FilteredNavigableMap(this.factory, delegateMap().descendingMap());
    }

    @Override
    public final Map.Entry firstEntry() {
        Map.Entry firstEntry = delegateMap().firstEntry();
        if (firstEntry == null) {
            return null;
        }
        return wrapEntry(firstEntry);
    }

    @Override
    public final Map.Entry floorEntry(Object obj) {
        Map.Entry floorEntry = delegateMap().floorEntry(obj);
        if (floorEntry == null) {
            return null;
        }
        return wrapEntry(floorEntry);
    }

    @Override
    public final Object floorKey(Object obj) {
        return delegateMap().floorKey(obj);
    }

    @Override
    public final NavigableMap delegateMap() {
        // Casts the superclass's delegate back to NavigableMap; the constructor accepts only a
        // NavigableMap.
        return (NavigableMap) (SortedMap) delegate;
    }

    @Override
    public final NavigableMap headMap(Object obj, boolean z) {
        return new FilteredNavigableMap(this.factory, delegateMap().headMap(obj, z));
    }

    @Override
    public final Map.Entry higherEntry(Object obj) {
        Map.Entry higherEntry = delegateMap().higherEntry(obj);
        if (higherEntry == null) {
            return null;
        }
        return wrapEntry(higherEntry);
    }

    @Override
    public final Object higherKey(Object obj) {
        return delegateMap().higherKey(obj);
    }

    /**
     * keySet, navigableKeySet and buildKeySet all return the superclass's key set cast to
     * NavigableSet.
     */
    @Override
    public final Set keySet() {
        return (NavigableSet) super.buildKeySet();
    }

    @Override
    public final Map.Entry lastEntry() {
        Map.Entry lastEntry = delegateMap().lastEntry();
        if (lastEntry == null) {
            return null;
        }
        return wrapEntry(lastEntry);
    }

    @Override
    public final Map.Entry lowerEntry(Object obj) {
        Map.Entry lowerEntry = delegateMap().lowerEntry(obj);
        if (lowerEntry == null) {
            return null;
        }
        return wrapEntry(lowerEntry);
    }

    @Override
    public final Object lowerKey(Object obj) {
        return delegateMap().lowerKey(obj);
    }

    @Override
    public final NavigableSet navigableKeySet() {
        return (NavigableSet) super.buildKeySet();
    }

    @Override
    public final Map.Entry pollFirstEntry() {
        // Removal goes through this view's entry-set iterator, so the first entry leaves the
        // backing map.
        return pollEntryCopy(((EntrySetView) entrySet()).iterator());
    }

    @Override
    public final Map.Entry pollLastEntry() {
        // The last entry is the first one of the descending view, so one helper serves both ends.
        return pollEntryCopy(((EntrySetView) descendingMap().entrySet()).iterator());
    }

    // Copies the next entry's values into a fresh collection, removes the entry and returns the copy
    public final MapEntry pollEntryCopy(Iterator it) {
        // Returns null when the map, or the descending view, is empty.
        if (!it.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) it.next();
        // Values are copied before it.remove(), so the returned entry still holds them after the
        // entry leaves the map.
        Collection collection = this.factory.createCollection();
        collection.addAll((Collection) entry.getValue());
        it.remove();
        // The copy is cast to List, so createCollection must produce a List or this throws
        // ClassCastException; the returned values cannot be modified.
        return new MapEntry(entry.getKey(), Collections.unmodifiableList((List) collection));
    }

    @Override
    public final NavigableMap subMap(Object obj, boolean z, Object obj2, boolean z2) {
        return new FilteredNavigableMap(this.factory, delegateMap().subMap(obj, z, obj2, z2));
    }

    @Override
    public final SortedMap headMap(Object obj) {
        // Like the other one-argument range methods, this follows SortedMap bounds: headMap
        // excludes its bound, subMap includes its lower and excludes its upper bound, tailMap
        // includes its bound.
        return headMap(obj, false);
    }

    @Override
    public final SortedMap subMap(Object obj, Object obj2) {
        return subMap(obj, true, obj2, false);
    }

    @Override
    public final SortedMap tailMap(Object obj) {
        return tailMap(obj, true);
    }

    @Override
    public final NavigableMap tailMap(Object obj, boolean z) {
        return new FilteredNavigableMap(this.factory, delegateMap().tailMap(obj, z));
    }
}
