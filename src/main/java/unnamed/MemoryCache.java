package unnamed;

/** In-memory cache of loaded results. */
public interface MemoryCache {
}
