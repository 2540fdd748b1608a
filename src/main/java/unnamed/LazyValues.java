package unnamed;

import kotlin.Lazy;

/** Reads a lazy value; the property argument is metadata only. */
public final class LazyValues {
    public static Object get(Lazy lazy, Object property) {
        return lazy.getValue();
    }
}
