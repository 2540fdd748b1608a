/*
 * Presents a multimap's navigable backing map as a live NavigableSet of its keys. Queries such as
 * first, floor and comparator go straight to the map, while the sub-, head-, tail- and descending
 * views wrap the matching map view in a new instance tied to the same multimap. Removal through
 * the iterator, and so pollFirst and pollLast, goes through liveIterator, so removing a key also
 * lowers the multimap's value count by that key's values.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

/** Live key set of a multimap's navigable map; removing a key drops its values from the multimap. */
public final class NavigableKeySetView extends AbstractSet implements NavigableSet {
    public final MultimapBase multimap;
    public final NavigableMap map;

    public NavigableKeySetView(MultimapBase multimap, NavigableMap map) {
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public int size() {
        // Counts keys, not the values stored under them.
        return map.size();
    }

    @Override
    public Iterator iterator() {
        return multimap.liveIterator(map, Map.Entry::getKey);
    }

    @Override
    public Comparator comparator() {
        return map.comparator();
    }

    @Override
    public Object first() {
        // Throws NoSuchElementException when the map is empty, unlike pollFirst, which returns
        // null.
        return map.firstKey();
    }

    @Override
    public Object last() {
        return map.lastKey();
    }

    @Override
    public Object lower(Object key) {
        return map.lowerKey(key);
    }

    @Override
    public Object floor(Object key) {
        return map.floorKey(key);
    }

    @Override
    public Object ceiling(Object key) {
        return map.ceilingKey(key);
    }

    @Override
    public Object higher(Object key) {
        return map.higherKey(key);
    }

    @Override
    public Object pollFirst() {
        // Removes the lowest key through the live iterator, so its values also leave the multimap
        // count.
        return poll(iterator());
    }

    @Override
    public Object pollLast() {
        // Uses the descending view's iterator, which also removes through the multimap.
        return poll(descendingIterator());
    }

    // Removes and returns the iterator's next key, or null when there is none
    private static Object poll(Iterator it) {
        if (!it.hasNext()) {
            return null;
        }
        Object key = it.next();
        it.remove();
        return key;
    }

    @Override
    public NavigableSet descendingSet() {
        // The descending map shares entries with map, so removals through the new view reach the
        // same backing map.
        return new NavigableKeySetView(multimap, map.descendingMap());
    }

    @Override
    public Iterator descendingIterator() {
        return descendingSet().iterator();
    }

    @Override
    public NavigableSet subSet(Object from, boolean fromInclusive, Object to, boolean toInclusive) {
        return new NavigableKeySetView(multimap, map.subMap(from, fromInclusive, to, toInclusive));
    }

    @Override
    public NavigableSet headSet(Object to, boolean inclusive) {
        return new NavigableKeySetView(multimap, map.headMap(to, inclusive));
    }

    @Override
    public NavigableSet tailSet(Object from, boolean inclusive) {
        return new NavigableKeySetView(multimap, map.tailMap(from, inclusive));
    }

    @Override
    public SortedSet subSet(Object from, Object to) {
        // Lower bound inclusive, upper exclusive: subSet(2, 5) over keys 1 to 6 gives 2, 3, 4.
        return subSet(from, true, to, false);
    }

    @Override
    public SortedSet headSet(Object to) {
        // Exclusive: headSet(3) over keys 1 to 5 gives 1, 2.
        return headSet(to, false);
    }

    @Override
    public SortedSet tailSet(Object from) {
        // Inclusive: tailSet(3) over keys 1 to 5 gives 3, 4, 5.
        return tailSet(from, true);
    }
}
