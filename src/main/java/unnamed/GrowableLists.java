package unnamed;

import java.util.Collections;
import java.util.List;

/** Builds a list, then hands it out read-only. */
public final class GrowableLists {
    public static GrowableList newBuilder() {
        return new GrowableList();
    }

    public static List<String> build(GrowableList list) {
        return Collections.unmodifiableList(list);
    }
}
