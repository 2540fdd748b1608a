package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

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

    /** Iterates map's entries as out maps them; remove() drops the entry's values from this multimap. */
    public final Iterator liveIterator(Map map, Function<Map.Entry, Object> out) {
        Iterator it = map.entrySet().iterator();
        return new Iterator() {
            Collection values;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                Map.Entry entry = (Map.Entry) it.next();
                values = (Collection) entry.getValue();
                return out.apply(entry);
            }

            @Override
            public void remove() {
                it.remove();
                dropValues(values);
            }
        };
    }
}
