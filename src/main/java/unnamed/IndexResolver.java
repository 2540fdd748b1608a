package unnamed;

/** Maps an item to its index. */
public interface IndexResolver {
    int resolveIndex(Object item);
}
