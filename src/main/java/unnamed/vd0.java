package unnamed;

/** Size of a collection, or a default for other iterables. */
public final class vd0 {
    public static int O(Iterable<?> items) {
        return items instanceof java.util.Collection ? ((java.util.Collection<?>) items).size() : 10;
    }
}
