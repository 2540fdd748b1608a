/*
 * Builds a mutable LinkedHashMap from pairs; a repeated key keeps its first position but takes the
 * last value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/** A map from pairs, in their order. */
public final class PairMaps {
    public static <K, V> Map<K, V> of(Pair<K, V>[] pairs) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Pair<K, V> pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
