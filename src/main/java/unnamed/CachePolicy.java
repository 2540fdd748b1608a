package unnamed;

/** When loaded results may be cached; NEVER turns caching off. */
public enum CachePolicy {
    ALWAYS,
    NEVER
}
