/*
 * Holds the loader config and shared handles plus four lazily created loaders, and offers small
 * factories that wrap loaders. withCache and toSource each wrap one loader in a new object, and
 * chain builds a ChainLoader over an ordered list. Each Lazy field defers building its loader
 * until the value is first read, for example through LazyValues.get.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

/** The loaders' object graph: config, shared handles and four lazily built loaders. */
public final class LoaderGraph {
    public final LoaderConfig config;
    public final Dispatcher dispatcher;
    public final ViewContainer container;
    public final PipelineListener pipelineListener;
    public final boolean cachingEnabled;
    public final CachePolicy cachePolicy;
    /**
     * Not built until its value is first read.
     */
    public final Lazy<Loader> mainLoader;
    public final Lazy<Loader> alternateLoader;
    public final Lazy<Loader> sharedLoader;
    public final Lazy<Loader> backupLoader;

    public LoaderGraph(LoaderConfig config, Dispatcher dispatcher, ViewContainer container, PipelineListener pipelineListener, boolean cachingEnabled, CachePolicy cachePolicy, Lazy<Loader> mainLoader, Lazy<Loader> alternateLoader, Lazy<Loader> sharedLoader, Lazy<Loader> backupLoader) {
        this.config = config;
        this.dispatcher = dispatcher;
        this.container = container;
        this.pipelineListener = pipelineListener;
        this.cachingEnabled = cachingEnabled;
        this.cachePolicy = cachePolicy;
        this.mainLoader = mainLoader;
        this.alternateLoader = alternateLoader;
        this.sharedLoader = sharedLoader;
        this.backupLoader = backupLoader;
    }

    public Loader withCache(Loader loader) {
        return new CachedLoader(loader);
    }

    public Source toSource(Loader loader) {
        return new Source(loader);
    }

    /** The primary loader first, then the fallbacks in the order given. */
    public Loader chain(Loader primary, FallbackLoader[] fallbacks) {
        List<Loader> loaders = new ArrayList<>();
        loaders.add(primary);
        // Copies the array's elements, so later writes to fallbacks don't reach the chain; primary
        // P with fallbacks [A, B] yields [P, A, B], and an empty array leaves only P.
        loaders.addAll(Arrays.asList(fallbacks));
        return new ChainLoader(loaders);
    }
}
