/*
 * Wraps one element in an immutable fixed-size list, which may hold null.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** A one-element list. */
public final class ListFactory {
    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }
}
