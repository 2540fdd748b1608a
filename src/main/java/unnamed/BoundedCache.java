package unnamed;

/** A size-bounded cache: its sizer, limits and clock. */
public final class BoundedCache {
    public final CacheSizer sizer;
    public final CacheConfig config;
    public final ClockSource clock;

    public BoundedCache(CacheSizer sizer, CacheConfig config, ClockSource clock) {
        this.sizer = sizer;
        this.config = config;
        this.clock = clock;
    }
}
