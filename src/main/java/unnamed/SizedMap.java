package unnamed;

import java.util.LinkedHashMap;

/** A LinkedHashMap that keeps the size limit it was made with. */
public class SizedMap extends LinkedHashMap<Object, Object> {
    public final int limit;

    public SizedMap(int initialCapacity, float loadFactor, boolean accessOrder, int limit) {
        super(initialCapacity, loadFactor, accessOrder);
        this.limit = limit;
    }
}
