/*
 * Most branches either fetch a loader from one of component's lazy holders with getValue, or build
 * new loaders from the executors, decoder, content resolver, resources or assets in
 * component.config. The result is then wrapped. The wrappers are LoaderAdapter, DispatchingLoader
 * on component.dispatcher, DiskCacheLoader passed through component.withCache, and
 * component.chain, which puts a primary loader in front of an array of fallback loaders.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.util.concurrent.ExecutorService;

/**
 * Invokable whose invoke builds the object selected by switchId from the fields of component. Every
 * call constructs new adapters and loaders; nothing is kept between calls.
 */
public final class SwitchingProvider implements Invokable {

    /**
     * Chooses the branch of invoke. The values 0 to 16 each have their own case, and any other
     * value takes the default.
     */
    public final int switchId;

    /**
     * Supplies every input: lazy loaders, config, dispatcher, container, caching flags and the
     * withCache, chain and toSource helpers.
     */
    public final LoaderGraph component;

    public SwitchingProvider(LoaderGraph component, int switchId) {
        this.switchId = switchId;
        this.component = component;
    }

    @Override
    public final Object invoke() {
        switch (switchId) {
            case 0 : {
                // Cases 0 and 1 differ only in the lazy holder they read: mainLoader here,
                // alternateLoader below.
                RuntimeChecks.ensure();
                // getValue is called on each invoke, and the adapter built around its result is
                // new every time.
                Loader loader = this.component.mainLoader.getValue();
                return new LoaderAdapter(loader);
            }
            case 1 : {
                RuntimeChecks.ensure();
                Loader loader = this.component.alternateLoader.getValue();
                return new LoaderAdapter(loader);
            }
            case 2 : {
                RuntimeChecks.ensure();
                Loader loader = this.component.sharedLoader.getValue();
                // These getClass calls throw NullPointerException when the shared loader or config
                // is null, before any cache loader is built.
                loader.getClass();
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                config.getClass();
                LoaderContext context = config.context;
                // The executors object is cast to DefaultExecutors to reach diskExecutor, so
                // config.executors must be that type or this throws ClassCastException.
                ExecutorService diskExecutor = (ExecutorService) ((DefaultExecutors) config.executors).diskExecutor;
                MemoryCache memoryCache = config.memoryCache;
                CacheKeyFactory keyFactory = config.keyFactory;
                CachePolicy cachePolicy = config.cachePolicy;
                boolean diskCacheEnabled = config.diskCacheEnabled;
                int maxSize = config.maxSize;
                DecodeOptions decodeOptions = config.decodeOptions;
                // The shared loader sits behind a DiskCacheLoader configured entirely from config,
                // and withCache wraps that again.
                return this.component.withCache(new DiskCacheLoader(context, diskExecutor, memoryCache, keyFactory, cachePolicy, diskCacheEnabled, loader, maxSize, decodeOptions));
            }
            case 3 : {
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                Loader loader = this.component.sharedLoader.getValue();
                Dispatcher dispatcher = this.component.dispatcher;
                // config is read only to be null-checked; the result dispatches the shared loader
                // through the component's dispatcher.
                config.getClass();
                loader.getClass();
                dispatcher.getClass();
                return new DispatchingLoader(loader, dispatcher);
            }
            case 4 : {
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                Loader loader = this.component.mainLoader.getValue();
                config.getClass();
                loader.getClass();
                // Uses the same main loader as case 0, but with the two-argument constructor and 2
                // as the extra argument.
                return new LoaderAdapter(loader, 2);
            }
            case 5 : {
                RuntimeChecks.ensure();
                ViewContainer container = this.component.container;
                Pipeline pipeline;
                // The pipeline is built while holding the component's monitor, so it cannot
                // interleave with other code synchronized on the same component object.
                synchronized (this.component) {
                    container.getClass();
                    RuntimeChecks.ensure();
                    LoaderConfig config = this.component.config;
                    config.getClass();
                    BitmapDecoder decoder = config.decoder;
                    LoaderContext context = config.context;
                    // A HostLoader over the decoder, context and component container becomes a
                    // Source, then a LoaderAdapter with 0 as its extra argument.
                    Source source = this.component.toSource(new HostLoader(decoder, context, container, 2));
                    LoaderAdapter adapter = new LoaderAdapter(source, 0);
                    // Caching is requested only when cachingEnabled is true and cachePolicy is not
                    // NEVER. For example, cachingEnabled true with policy NEVER passes false.
                    pipeline = this.component.config.createPipeline(adapter, (!this.component.cachingEnabled) ? false : this.component.cachePolicy != CachePolicy.NEVER, this.component.pipelineListener);
                }
                return pipeline;
            }
            case 6 : {
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                Loader loader = this.component.backupLoader.getValue();
                config.getClass();
                loader.getClass();
                // Backup-loader counterpart of case 4, with the same extra argument 2.
                return new LoaderAdapter(loader, 2);
            }
            case 7 : {
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                ioExecutor.getClass();
                decoder.getClass();
                // A FileLoader on the I/O executor is turned into a Source by the component and
                // dispatched as in case 3.
                Source source = this.component.toSource(new FileLoader(ioExecutor, decoder, 1));
                Dispatcher dispatcher = this.component.dispatcher;
                config.getClass();
                dispatcher.getClass();
                return new DispatchingLoader(source, dispatcher);
            }
            case 8 : {
                RuntimeChecks.ensure();
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                // Same shape as case 7, but with a ContentUriLoader built with 0 as its last
                // argument.
                Source source = this.component.toSource(new ContentUriLoader(ioExecutor, decoder, contentResolver, 0));
                Dispatcher dispatcher = this.component.dispatcher;
                config.getClass();
                dispatcher.getClass();
                return new DispatchingLoader(source, dispatcher);
            }
            case 9 : {
                // Cases 9 to 16 skip RuntimeChecks.ensure and build their loaders straight from
                // config.
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                ioExecutor.getClass();
                decoder.getClass();
                FileLoader fileLoader = new FileLoader(ioExecutor, decoder, 1);
                ExecutorService thumbnailExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder thumbnailDecoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                ThumbnailLoader thumbnails = new ThumbnailLoader(thumbnailExecutor, thumbnailDecoder, contentResolver);
                // The FileLoader is the primary loader and the thumbnail loader its only fallback;
                // both run on the same I/O executor.
                return this.component.chain(fileLoader, new FallbackLoader[] {thumbnails});
            }
            case 10 : {
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                ContentResolver contentResolver = config.contentResolver;
                // This DispatchingLoader is built from 2, the I/O executor and the content
                // resolver, not from a loader and dispatcher, then passed to withCache.
                return this.component.withCache(new DispatchingLoader(2, ioExecutor, contentResolver));
            }
            case 11 : {
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                ContentUriLoader contentLoader = new ContentUriLoader(ioExecutor, decoder, contentResolver, 0);
                config.getClass();
                Object shared = MediaStoreLoader.DEFAULT;
                ExecutorService mediaStoreExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder mediaStoreDecoder = config.decoder;
                ContentResolver mediaStoreResolver = config.contentResolver;
                MediaStoreLoader mediaStoreLoader = new MediaStoreLoader(mediaStoreExecutor, mediaStoreDecoder, mediaStoreResolver);
                ExecutorService thumbnailExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder thumbnailDecoder = config.decoder;
                ContentResolver thumbnailResolver = config.contentResolver;
                ThumbnailLoader thumbnails = new ThumbnailLoader(thumbnailExecutor, thumbnailDecoder, thumbnailResolver);
                // Fallbacks are passed in order, the MediaStoreLoader first and then the thumbnail
                // loader, behind a ContentUriLoader built with 0.
                return this.component.chain(contentLoader, new FallbackLoader[] {mediaStoreLoader, thumbnails});
            }
            case 12 : {
                // Below API level 29 the throwable is thrown unchecked through sneakyThrow. The
                // throw keyword in front of the call lets the compiler treat the branch as ending
                // there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    throw sneakyThrow(new Throwable("Unreachable exception. Just to make linter happy for the lazy block."));
                }
                LoaderConfig config = this.component.config;
                // The same Boolean.FALSE is passed for both flag arguments, and the loader runs on
                // the media executor rather than the I/O executor.
                Boolean disabled = Boolean.FALSE;
                ExecutorService mediaExecutor = (ExecutorService) ((DefaultExecutors) config.executors).mediaExecutor;
                ContentResolver contentResolver = config.contentResolver;
                return this.component.withCache(new MediaStoreQueryLoader(mediaExecutor, contentResolver, disabled, disabled));
            }
            case 13 : {
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                // Matches case 8's loader except that the last argument is 1. It gets a thumbnail
                // fallback through chain instead of a dispatcher.
                ContentUriLoader contentLoader = new ContentUriLoader(ioExecutor, decoder, contentResolver, 1);
                ExecutorService thumbnailExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder thumbnailDecoder = config.decoder;
                ContentResolver thumbnailResolver = config.contentResolver;
                ThumbnailLoader thumbnails = new ThumbnailLoader(thumbnailExecutor, thumbnailDecoder, thumbnailResolver);
                return this.component.chain(contentLoader, new FallbackLoader[] {thumbnails});
            }
            case 14 : {
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                Resources resources = config.resources;
                // Resources-backed loader with a thumbnail fallback; case 15 is the same except
                // that it reads from the AssetManager.
                ResourceLoader resourceLoader = new ResourceLoader(ioExecutor, decoder, resources);
                ExecutorService thumbnailExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder thumbnailDecoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                ThumbnailLoader thumbnails = new ThumbnailLoader(thumbnailExecutor, thumbnailDecoder, contentResolver);
                return this.component.chain(resourceLoader, new FallbackLoader[] {thumbnails});
            }
            case 15 : {
                LoaderConfig config = this.component.config;
                ExecutorService ioExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder decoder = config.decoder;
                AssetManager assetManager = config.assets;
                ResourceLoader assetLoader = new ResourceLoader(ioExecutor, decoder, assetManager);
                ExecutorService thumbnailExecutor = (ExecutorService) ((DefaultExecutors) config.executors).ioExecutor;
                BitmapDecoder thumbnailDecoder = config.decoder;
                ContentResolver contentResolver = config.contentResolver;
                ThumbnailLoader thumbnails = new ThumbnailLoader(thumbnailExecutor, thumbnailDecoder, contentResolver);
                return this.component.chain(assetLoader, new FallbackLoader[] {thumbnails});
            }
            case 16 : {
                LoaderConfig config = this.component.config;
                BitmapDecoder decoder = config.decoder;
                // The FileLoader uses ImmediateExecutor.INSTANCE rather than the I/O executor, and
                // its pipeline always requests caching with true.
                ImmediateExecutor executor = ImmediateExecutor.INSTANCE;
                FileLoader fileLoader = new FileLoader(executor, decoder, 0);
                Pipeline pipeline = config.createPipeline(new LoaderAdapter(fileLoader, 0), true, this.component.pipelineListener);
                RuntimeChecks.ensure();
                config.getClass();
                LoaderContext context = config.context;
                ExecutorService diskExecutor = (ExecutorService) ((DefaultExecutors) config.executors).diskExecutor;
                MemoryCache memoryCache = config.memoryCache;
                CacheKeyFactory keyFactory = config.keyFactory;
                CachePolicy cachePolicy = config.cachePolicy;
                boolean diskCacheEnabled = config.diskCacheEnabled;
                int maxSize = config.maxSize;
                DecodeOptions decodeOptions = config.decodeOptions;
                // As in case 2, a DiskCacheLoader is built from config, but its source is the
                // pipeline built above instead of the shared loader.
                return this.component.withCache(new DiskCacheLoader(context, diskExecutor, memoryCache, keyFactory, cachePolicy, diskCacheEnabled, pipeline, maxSize, decodeOptions));
            }
            default : {
                RuntimeChecks.ensure();
                Loader loader = this.component.backupLoader.getValue();
                // Mirrors cases 0 and 1 with the backup loader, using the one-argument
                // LoaderAdapter constructor.
                return new LoaderAdapter(loader);
            }
        }
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so thrown leaves the method unchanged whatever
        // its type. The RuntimeException return type is never produced; it only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
