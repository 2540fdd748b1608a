/*
 * Tests a loader wiring graph in which a SwitchingProvider maps each integer id to one object. The
 * tests check the concrete wrapper types and which shared dependencies end up inside each object.
 * Each test gets fresh fixtures: one-thread pools for disk, io and media, four distinct Loader
 * stubs, a LoaderConfig and a view container. get builds a new LoaderGraph on every call, with
 * caching enabled and policy ALWAYS unless told otherwise. Helpers unwrap nested wrappers by
 * casting and compare groups of fields as arrays.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import kotlin.LazyKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
    Application app = RuntimeEnvironment.getApplication();
    ExecutorService disk = Executors.newFixedThreadPool(1), io = Executors.newFixedThreadPool(1),
            media = Executors.newFixedThreadPool(1);
    Dispatcher dispatcher = new Dispatcher() {};
    PipelineListener listener = new PipelineListener() {};
    /**
     * Four distinct anonymous loaders, so assertSame can tell which one a given id wired in.
     */
    Loader main = new Loader() {}, alternate = new Loader() {}, shared = new Loader() {},
            backup = new Loader() {};
    /**
     * The true and 64 given here are read back later as each DiskCacheLoader's diskCacheEnabled
     * and maxSize.
     */
    LoaderConfig config = new LoaderConfig(new LoaderContext() {}, new DefaultExecutors(disk, io, media),
            new MemoryCache() {}, new CacheKeyFactory() {}, CachePolicy.ALWAYS, true, 64, new DecodeOptions() {},
            new BitmapDecoder() {}, app.getContentResolver(), app.getResources(), app.getAssets());
    ViewContainer container = new FragmentViewHost(new DialogHostFragment(), null);

    Object get(boolean cachingEnabled, CachePolicy policy, int id) {
        // Each loader is passed as an already computed Kotlin Lazy, so the graph receives these
        // exact instances.
        return new SwitchingProvider(new LoaderGraph(config, dispatcher, container, listener, cachingEnabled, policy,
                LazyKt.lazyOf(main), LazyKt.lazyOf(alternate), LazyKt.lazyOf(shared), LazyKt.lazyOf(backup)),
                id).invoke();
    }

    Object get(int id) {
        return get(true, CachePolicy.ALWAYS, id);
    }

    Loader first(int chainId) {
        return ((ChainLoader) get(chainId)).loaders.get(0);
    }

    /**
     * of and eq compare several fields in one assertion; the expected and actual values line up by
     * position.
     */
    static Object[] of(Object... values) { return values; }

    static void eq(Object[] expected, Object... actual) { assertArrayEquals(expected, actual); }

    LoaderAdapter adapter(int id, Loader loader) {
        LoaderAdapter a = (LoaderAdapter) get(id);
        assertSame(loader, a.loader);
        return a;
    }

    void assertDiskCache(Object o, Loader inner) {
        // A cached id wraps a DiskCacheLoader inside a CachedLoader, and that DiskCacheLoader's
        // fields must be the config's objects plus the disk pool, each checked by identity.
        DiskCacheLoader d = (DiskCacheLoader) ((CachedLoader) o).inner;
        eq(of(inner, disk, config.context, config.memoryCache, config.keyFactory, config.decodeOptions, true, 64),
                d.inner, d.diskExecutor, d.context, d.memoryCache, d.keyFactory, d.decodeOptions, d.diskCacheEnabled,
                d.maxSize);
    }

    @Test
    public void adaptersDispatchersCaches() {
        // Ids 0, 1 and 17 are adapters over main, alternate and backup, while ids 4 and 6 are
        // adapters in mode 2.
        adapter(0, main);
        adapter(1, alternate);
        adapter(17, backup);
        eq(of(2, 2), adapter(4, main).mode, adapter(6, backup).mode);
        // Id 2 wraps the shared loader in the disk cache, and id 3 dispatches the shared loader
        // directly.
        assertDiskCache(get(2), shared);
        DispatchingLoader d = (DispatchingLoader) get(3);
        eq(of(shared, dispatcher), d.inner, d.dispatcher);
        // Ids 7 and 8 each dispatch a Source wrapping a file loader (mode 1) or a content-uri
        // loader (mode 0), both on the io pool.
        d = (DispatchingLoader) get(7);
        FileLoader file = (FileLoader) ((Source) d.inner).loader;
        eq(of(dispatcher, io, 1), d.dispatcher, file.executor, file.mode);
        d = (DispatchingLoader) get(8);
        ContentUriLoader content = (ContentUriLoader) ((Source) d.inner).loader;
        eq(of(dispatcher, io, 0), d.dispatcher, content.executor, content.mode);
        d = (DispatchingLoader) ((CachedLoader) get(10)).inner;
        eq(of(2, io, config.contentResolver), d.mode, d.executor, d.contentResolver);
        // Id 12 runs its media store query on the media pool with both flags false.
        MediaStoreQueryLoader query = (MediaStoreQueryLoader) ((CachedLoader) get(12)).inner;
        eq(of(media, false, false), query.executor, query.firstFlag, query.secondFlag);
    }

    @Test
    public void pipelinesCacheOnlyWhenAllowed() {
        // For id 5 the pipeline caches only when caching is enabled and the policy is ALWAYS;
        // turning off either one makes caching false.
        Pipeline p = (Pipeline) get(5);
        HostLoader host = (HostLoader) ((Source) p.adapter.loader).loader;
        eq(of(true, listener, 0, container, 2), p.caching, p.listener, p.adapter.mode, host.container, host.mode);
        assertFalse(((Pipeline) get(false, CachePolicy.ALWAYS, 5)).caching);
        assertFalse(((Pipeline) get(true, CachePolicy.NEVER, 5)).caching);

        // Id 16 keeps its disk cache and a caching pipeline even with caching off and policy
        // NEVER, and its file loader runs on ImmediateExecutor instead of a pool.
        Object o = get(false, CachePolicy.NEVER, 16);
        p = (Pipeline) ((DiskCacheLoader) ((CachedLoader) o).inner).inner;
        assertDiskCache(o, p);
        eq(of(true, ImmediateExecutor.INSTANCE), p.caching, ((FileLoader) p.adapter.loader).executor);
    }

    @Test
    public void chainsKeepFallbackOrder() {
        // Each shape lists the chain's loader class names with "Loader" removed, in fallback
        // order. Ids 14 and 15 have the same shape, so they are told apart by their first loader's
        // resources and assets fields.
        int[] ids = {9, 11, 13, 14, 15};
        String[] shapes = {"File,Thumbnail", "ContentUri,MediaStore,Thumbnail", "ContentUri,Thumbnail",
            "Resource,Thumbnail", "Resource,Thumbnail"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shapes[i], ((ChainLoader) get(ids[i])).loaders.stream()
                    .map(l -> l.getClass().getSimpleName().replace("Loader", "")).collect(Collectors.joining(",")));
        }
        // The content-uri loader heading chain 13 runs in mode 1, unlike the mode 0 loader behind
        // id 8.
        eq(of(1, config.resources, config.assets), ((ContentUriLoader) first(13)).mode,
                ((ResourceLoader) first(14)).resources, ((ResourceLoader) first(15)).assets);
    }

    @Test
    public void viewHostFindsInHostThenDialog() {
        View inHost = new View(app), inDialog = new View(app);
        // A one-element array lets the anonymous container read a flag that the test flips.
        boolean[] hostHas = {true};
        DialogHostFragment fragment = new DialogHostFragment();
        FragmentViewHost viewHost = new FragmentViewHost(fragment, new ViewContainer() {
            public View findView(int id) { return id == 7 ? inHost : null; }
            public boolean hasView() { return hostHas[0]; }
        });
        // While the host container reports a view, lookups go to it and id 7 finds inHost.
        assertSame(inHost, viewHost.findView(7));
        assertTrue(viewHost.hasView());
        hostHas[0] = false;
        assertFalse(viewHost.hasView());
        fragment.showsDialog = true;
        // showsDialog alone makes hasView true again, even though the host still reports no view.
        assertTrue(viewHost.hasView());
        // With the host reporting no view and no dialog set yet, id 7 gives null even though the
        // host container would still return inHost.
        assertNull(viewHost.findView(7));

        fragment.dialog = new Dialog(app);
        inDialog.setId(7);
        fragment.dialog.setContentView(inDialog);
        // Once a dialog whose content has id 7 is set, the lookup finds the view inside the
        // dialog.
        assertSame(inDialog, viewHost.findView(7));
    }
}
