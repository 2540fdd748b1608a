/*
 * A key-value pair whose setValue throws; equals and hashCode follow Map.Entry.
 */
package unnamed;

import java.util.AbstractMap;

/** Immutable key-value pair. */
public final class MapEntry extends AbstractMap.SimpleImmutableEntry {
    public MapEntry(Object key, Object value) {
        super(key, value);
    }
}
