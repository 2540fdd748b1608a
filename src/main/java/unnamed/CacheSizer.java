package unnamed;

/** Measures the size of cache entries. */
public interface CacheSizer {
}
