/*
 * Holds the platform handles, cache settings and decoding pieces that loaders are made from, all
 * fixed at construction. createPipeline makes a new Pipeline on each call from its arguments
 * alone, and none of the config's own fields feed into it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;

/** Platform handles, executors and cache settings the loaders are built from; makes pipelines. */
public final class LoaderConfig {
    public final LoaderContext context;
    /** A DefaultExecutors; readers cast it. */
    public final Object executors;
    public final MemoryCache memoryCache;
    public final CacheKeyFactory keyFactory;
    public final CachePolicy cachePolicy;
    public final boolean diskCacheEnabled;
    /**
     * Stored as given; no bound is checked here.
     */
    public final int maxSize;
    public final DecodeOptions decodeOptions;
    public final BitmapDecoder decoder;
    public final ContentResolver contentResolver;
    public final Resources resources;
    public final AssetManager assets;

    /**
     * Arguments are stored without null checks, so any of them may be null.
     */
    public LoaderConfig(LoaderContext context, Object executors, MemoryCache memoryCache, CacheKeyFactory keyFactory, CachePolicy cachePolicy, boolean diskCacheEnabled, int maxSize, DecodeOptions decodeOptions, BitmapDecoder decoder, ContentResolver contentResolver, Resources resources, AssetManager assets) {
        this.context = context;
        this.executors = executors;
        this.memoryCache = memoryCache;
        this.keyFactory = keyFactory;
        this.cachePolicy = cachePolicy;
        this.diskCacheEnabled = diskCacheEnabled;
        this.maxSize = maxSize;
        this.decodeOptions = decodeOptions;
        this.decoder = decoder;
        this.contentResolver = contentResolver;
        this.resources = resources;
        this.assets = assets;
    }

    /**
     * Each call returns a fresh Pipeline; the caching argument is separate from diskCacheEnabled
     * and cachePolicy, which are not consulted.
     */
    public Pipeline createPipeline(LoaderAdapter adapter, boolean caching, PipelineListener listener) {
        return new Pipeline(adapter, caching, listener);
    }
}
