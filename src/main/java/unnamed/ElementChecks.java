package unnamed;

import java.util.NoSuchElementException;

/** Throws NoSuchElementException when a searched element is missing. */
public final class ElementChecks {
    public static void error(String message) {
        throw new NoSuchElementException(message);
    }
}
