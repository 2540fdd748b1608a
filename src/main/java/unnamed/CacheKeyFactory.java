package unnamed;

/** Builds cache keys for requests. */
public interface CacheKeyFactory {
}
