package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A read-only copy of a list. */
public final class ImmutableLists {
    public static <T> List<T> copyOf(List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }
}
