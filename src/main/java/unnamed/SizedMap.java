package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A LinkedHashMap that drops its eldest entry past maxEntries; 0 means no cap. */
public class SizedMap extends LinkedHashMap<Object, Object> {
    public final int maxEntries;

    public SizedMap(int initialCapacity, float loadFactor, boolean accessOrder, int maxEntries) {
        super(initialCapacity, loadFactor, accessOrder);
        this.maxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return maxEntries > 0 && size() > maxEntries;
    }
}
