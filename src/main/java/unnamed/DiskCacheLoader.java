/*
 * Holds, in final fields set once by the constructor, everything a cache-backed loader is built
 * from: its caches and their policy, the executor for disk work, the wrapped inner loader, and
 * decode settings. None of the nine arguments is checked for null or range.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/** Serves from the memory and disk caches, loading through inner otherwise. */
public final class DiskCacheLoader implements Loader {
    public final LoaderContext context;
    public final ExecutorService diskExecutor;
    public final MemoryCache memoryCache;
    public final CacheKeyFactory keyFactory;
    /**
     * Under CachePolicy, NEVER turns caching off.
     */
    public final CachePolicy cachePolicy;
    /**
     * Stored independently of cachePolicy, so both are kept as given.
     */
    public final boolean diskCacheEnabled;
    public final Loader inner;
    /**
     * Kept as given, with no bound or sign check.
     */
    public final int maxSize;
    public final DecodeOptions decodeOptions;

    public DiskCacheLoader(LoaderContext context, ExecutorService diskExecutor, MemoryCache memoryCache, CacheKeyFactory keyFactory, CachePolicy cachePolicy, boolean diskCacheEnabled, Loader inner, int maxSize, DecodeOptions decodeOptions) {
        this.context = context;
        this.diskExecutor = diskExecutor;
        this.memoryCache = memoryCache;
        this.keyFactory = keyFactory;
        this.cachePolicy = cachePolicy;
        this.diskCacheEnabled = diskCacheEnabled;
        this.inner = inner;
        this.maxSize = maxSize;
        this.decodeOptions = decodeOptions;
    }
}
