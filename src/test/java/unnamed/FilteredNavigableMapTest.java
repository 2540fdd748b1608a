/*
 * Tests a navigable-map view over a multimap whose values are kept as one collection per key in a
 * sorted backing map. A local list multimap stores lists in a TreeMap and keeps a running value
 * count. The view is built over that same TreeMap, so puts made through the multimap show up in
 * the view and in views derived from it. Removals through the view are checked against both the
 * backing map and the count. Most tests first call fill, which loads four values under keys 1, 3
 * and 5.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class FilteredNavigableMapTest {

    /**
     * Values go into one ArrayList per key under a TreeMap, so keys come out in ascending order
     * and each key's values keep insertion order, which the expected lists such as ["a", "b"] rely
     * on.
     */
    static final class ListMultimap extends MultimapBase {
        ListMultimap() {
            super(new TreeMap());
        }

        @Override
        public Collection createCollection() {
            return new ArrayList();
        }

        void put(Object key, Object value) {
            ((Collection) map.computeIfAbsent(key, k -> createCollection())).add(value);
            count++;
        }
    }

    final ListMultimap multimap = new ListMultimap();
    /**
     * The view gets the multimap's own map object rather than a copy, which is why later puts on
     * the multimap are visible through it.
     */
    final FilteredNavigableMap map = new FilteredNavigableMap(multimap, (NavigableMap) multimap.map);

    /**
     * After fill, count is 4 and keys 0, 2, 4 and 6 are absent, so lookups with those keys
     * exercise the gaps and both ends.
     */
    void fill() {
        multimap.put(1, "a");
        multimap.put(1, "b");
        multimap.put(3, "c");
        multimap.put(5, "d");
    }

    /**
     * Copying the key set into a list makes assertEquals check key order as well as content.
     */
    static List keys(Map m) {
        return new ArrayList(m.keySet());
    }

    @Test
    public void navigationAnswersAsBackingMapAndNullWhereNoKey() {
        // On an empty map the first and last entries come back null rather than throwing.
        assertNull(map.firstEntry());
        assertNull(map.lastEntry());
        fill();
        // Key 2 is absent, so ceiling moves up to 3 and floor moves down to 1; higher and lower
        // are strict, so higherKey(3) skips 3 and gives 5, and lowerKey(3) gives 1.
        assertEquals(3, map.ceilingKey(2));
        assertEquals(List.of("c"), map.ceilingEntry(2).getValue());
        assertEquals(1, map.floorKey(2));
        assertEquals(List.of("a", "b"), map.floorEntry(2).getValue());
        assertEquals(5, map.higherKey(3));
        assertEquals(List.of("d"), map.higherEntry(3).getValue());
        assertEquals(1, map.lowerKey(3));
        assertEquals(1, map.lowerEntry(3).getKey());
        assertEquals(List.of("a", "b"), map.firstEntry().getValue());
        assertEquals(5, map.lastEntry().getKey());
        // Past either end every lookup gives null: nothing at or above 6, at or below 0, above 5
        // or below 1.
        assertNull(map.ceilingEntry(6));
        assertNull(map.ceilingKey(6));
        assertNull(map.floorEntry(0));
        assertNull(map.higherEntry(5));
        assertNull(map.lowerEntry(1));
        assertNull(map.lowerKey(1));
    }

    @Test
    public void derivedViewsShowSameDataInOrderAndStayLive() {
        fill();
        // Both ends are set explicitly here, excluding 1 and including 5, which gives [3, 5]; the
        // shorter headMap(3) and subMap(1, 5) forms exclude their upper bound, while tailMap(3)
        // includes 3.
        NavigableMap sub = map.subMap(1, false, 5, true);
        NavigableMap desc = map.descendingMap();
        NavigableSet descKeys = map.descendingKeySet();
        NavigableSet navKeys = map.navigableKeySet();
        assertEquals(List.of(1, 3), keys(map.headMap(3, true)));
        assertEquals(List.of(5), keys(map.tailMap(3, false)));
        assertEquals(List.of(3, 5), keys(sub));
        assertEquals(List.of(1), keys(map.headMap(3)));
        assertEquals(List.of(1, 3), keys(map.subMap(1, 5)));
        assertEquals(List.of(3, 5), keys(map.tailMap(3)));
        assertEquals(List.of(5, 3, 1), keys(desc));
        assertEquals(List.of(5, 3, 1), new ArrayList(descKeys));
        assertEquals(List.of(1, 3, 5), new ArrayList(navKeys));

        // The views were taken before these puts, yet sub, descKeys and navKeys all show the
        // second value under 3 and the new key 4 without being fetched again.
        multimap.put(3, "e");
        multimap.put(4, "f");
        assertEquals(List.of("c", "e"), sub.get(3));
        assertEquals(List.of(5, 4, 3, 1), new ArrayList(descKeys));
        assertEquals(List.of(1, 3, 4, 5), new ArrayList(navKeys));

        // removing a key through a view removes its values from the multimap
        assertTrue(desc.keySet().remove(3));
        // Key 3 held "c" and "e" at that point, so count falls from 6 to 4: the removal subtracts
        // the size of the whole removed list, not 1.
        assertFalse(multimap.map.containsKey(3));
        assertEquals(4, multimap.count);
        // Removing through the view returns the list that was held under the key.
        assertEquals(List.of("d"), map.remove(5));
    }

    @Test
    public void pollingReturnsReadOnlyCopyAndRemovesKey() {
        fill();
        // Polling key 1 takes both of its values, so count drops from 4 to 2.
        Map.Entry first = map.pollFirstEntry();
        assertEquals(1, first.getKey());
        assertEquals(List.of("a", "b"), first.getValue());
        // The polled value list rejects add, so the entry cannot be used to change values that
        // have already left the multimap.
        assertThrows(UnsupportedOperationException.class, () -> ((List) first.getValue()).add("x"));
        assertFalse(multimap.map.containsKey(1));
        assertEquals(2, multimap.count);

        Map.Entry last = map.pollLastEntry();
        assertEquals(5, last.getKey());
        assertEquals(List.of("d"), last.getValue());
        assertEquals(1, multimap.count);

        assertEquals(3, map.pollFirstEntry().getKey());
        // With every key polled, both ends return null and count is back to 0.
        assertNull(map.pollFirstEntry());
        assertNull(map.pollLastEntry());
        assertTrue(multimap.map.isEmpty());
        assertEquals(0, multimap.count);
    }
}
