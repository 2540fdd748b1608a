package unnamed;

import java.util.Collection;
import java.util.Map;

/** Multimap over a backing map of key to value collection; keeps the total value count. */
public abstract class MultimapBase {
    public final Map map;
    public int count;

    public MultimapBase(Map map) {
        this.map = map;
    }

    public abstract Collection createCollection();

    // Drops a removed key's values: the count falls by their number and the collection is emptied
    public final void dropValues(Collection values) {
        count -= values.size();
        values.clear();
    }
}
