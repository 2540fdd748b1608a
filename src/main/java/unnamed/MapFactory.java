package unnamed;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;

/** A one-entry map from a pair. */
public final class MapFactory {
    public static <K, V> Map<K, V> mapOf(Pair<K, V> pair) {
        return Collections.singletonMap(pair.getFirst(), pair.getSecond());
    }
}
