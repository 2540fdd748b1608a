/*
 * Robolectric tests that build TaggedHolder around many different targets and check the callback
 * that fits each one: track labels and image types, a five-slot object pool, a disk cache config,
 * menu panels, bitmap results and posted work, a rewinding stream, fonts, query joining, merged
 * periods, animation backends, auth and dialog fragments, permission results, a staging map and
 * EditText watchers. The helpers build TrackFormat values, and java.lang.reflect.Proxy instances
 * that answer each call through a lambda keyed by method name. Tests that use static state reset
 * it first, so that earlier tests do not change the counts. Work posted to the main looper only
 * runs after shadowOf(mainLooper).idle().
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BiFunction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {
    /**
     * Robolectric's application, which supplies the resources, the cache directory and the context
     * for the views and dialogs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * When mime is null the format gets the codec string "avc1.4D" instead, so a format with no
     * MIME type still carries a codec.
     */
    private String track(String mime, String lang, String label, int w, int h, int channels, int bitrate, int roles) {
        return new TaggedHolder(app.getResources()).getTrackDescription(
                new TrackFormat(null, mime, mime == null ? "avc1.4D" : null, lang, label, w, h, channels, -1, bitrate, roles));
    }

    private static int imageType(String mime) {
        // Only the MIME type is set: sizes are -1 and roles are 0, so the result depends on mime
        // alone.
        return TaggedHolder.getImageType(new TrackFormat(null, mime, null, null, null, -1, -1, -1, -1, -1, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object r = answer.apply(m.getName(), a);
            Class<?> t = m.getReturnType();
            // A null answer is returned as-is for reference return types. For primitive returns it
            // becomes false for boolean and a boxed int 0 otherwise, because returning null there
            // would fail on unboxing.
            return r != null || !t.isPrimitive() ? r : t == boolean.class ? (Object) false : (Object) 0;
        });
    }

    @Test
    public void imageTypes() {
        // Every still-image subtype maps to 4 and gif maps to 1, while a video type or a null MIME
        // gives 0.
        for (String type : "webp png jpeg bmp heic heif avif".split(" ")) {
            assertEquals(type, 4, imageType("image/" + type));
        }
        assertEquals(1, imageType("image/gif"));
        assertEquals(0, imageType("video/avc"));
        assertEquals(0, imageType(null));
    }

    @Test
    public void trackDescriptions() {
        // Role flag 2 yields "Alternate", and 2500000 bps is printed as 2500000 / 1000000 with two
        // decimals, giving "2.50 Mbps". The parts are joined with ", ".
        assertEquals("Alternate, 1920 × 1080, 2.50 Mbps", track("video/avc", "en", null, 1920, 1080, 2, 2500000, 2));
        assertEquals("1280 × 720", track(null, null, null, 1280, 720, -1, -1, 0));
        // Channel count 6 gives "5.1 surround sound", and 128000 bps rounds to "0.13 Mbps". The
        // three role bits give three labels in the order shown.
        assertEquals("German, Supplementary, Commentary, CC, 5.1 surround sound, 0.13 Mbps",
                track("audio/mp4a-latm", "de", null, -1, -1, 6, 128000, 4 | 8 | 0x400));
        // Flag 0x40 alone also gives "CC", and channel count 0 adds no channel label.
        assertEquals("CC", track("audio/opus", null, null, -1, -1, 0, -1, 0x40));
        // A label that is given becomes the whole description.
        assertEquals("Subs", track("text/vtt", null, "Subs", -1, -1, -1, -1, 0));
        // The cases in order: channel counts 1, 2, 3 and 8, then a known language, then null,
        // blank and "und" languages with no channel count. An "und" language keeps its code in
        // parentheses.
        String[] want = {"Mono", "Stereo", "Surround sound", "7.1 surround sound", "French", "Unknown", "Unknown",
                "Unknown (und)"};
        String[] langs = {null, null, null, null, "fr", null, "  ", "und"};
        int[] channels = {1, 2, 3, 8, -1, -1, -1, -1};
        for (int i = 0; i < want.length; i++) {
            assertEquals(want[i], track("", langs[i], null, -1, -1, channels[i], -1, 0));
        }
    }

    @Test
    public void poolOfFiveLastInFirstOut() {
        // The pool is static, so it is emptied first.
        TaggedHolder.sPool = null;
        TaggedHolder.sPoolSize = 0;
        List<TaggedHolder> made = new ArrayList<>();
        // Six holders are recycled, but the sixth finds the pool full at five and is dropped.
        for (int i = 0; i < 6; i++) {
            made.add(new TaggedHolder(1, false));
            made.get(i).recycle();
        }
        // The holders come back last in, first out (indexes 4 down to 0), each with its target
        // cleared.
        for (int i = 4; i >= 0; i--) {
            TaggedHolder h = TaggedHolder.obtain();
            assertSame(made.get(i), h);
            assertNull(h.target);
        }
        // Once the pool is empty, obtain makes a fresh holder.
        assertFalse(made.contains(TaggedHolder.obtain()));
        TaggedHolder.sPool = null;
        TaggedHolder.sPoolSize = 0;
        // A holder recycled with its target set is still pooled. It is handed back once, and the
        // next obtain makes a new holder.
        TaggedHolder used = new TaggedHolder(1, false);
        used.target = "data";
        used.recycle();
        assertSame(used, TaggedHolder.obtain());
        assertNotSame(used, TaggedHolder.obtain());
    }

    @Test
    public void resolverAndDiskCache() throws Exception {
        // This resolver returns the string length, so "abcd" resolves to index 4.
        IndexResolver length = item -> ((String) item).length();
        assertEquals(4, new TaggedHolder(null, length).resolveIndex(new KeyedEntry(() -> "abcd")));

        File dir = new File(app.getCacheDir(), "image_manager_disk_cache");
        // A plain file with the cache directory's name makes buildConfig return null.
        assertTrue(dir.createNewFile());
        assertNull(new TaggedHolder(app).buildConfig());
        assertTrue(dir.delete());
        // Once the file is gone, buildConfig creates the directory and sizes the store at
        // 262144000 bytes (250 × 1024 × 1024).
        DiskLruStore store = (DiskLruStore) new TaggedHolder(app).buildConfig();
        assertEquals(dir, store.directory);
        assertTrue(dir.isDirectory());
        assertEquals(262144000L, store.maxSize);
    }

    @Test
    public void panelsTellWindowCallback() {
        Window window = new Dialog(app).getWindow();
        MenuModel[] self = new MenuModel[1];
        // The root proxy answers every call with itself, so it acts as its own root. The sub proxy
        // answers every call with root.
        MenuModel root = self[0] = proxy(MenuModel.class, (m, a) -> self[0]);
        MenuModel sub = proxy(MenuModel.class, (m, a) -> root);
        List<String> heard = new ArrayList<>();
        // The window callback records only panel-close and menu-open calls: the method name, the
        // first argument, and whether the menu passed is root.
        window.setCallback(proxy(Window.Callback.class, (m, a) -> m.matches("onPanelClosed|onMenuOpened")
                ? heard.add(m + " " + a[0] + " " + (a[1] == root)) : null));
        PanelDelegate delegate = new PanelDelegate(window, true);
        PanelState panel = new PanelState(0, root);
        delegate.panels = new PanelState[] {null, panel};
        TaggedHolder h = new TaggedHolder(0, delegate);

        // Selecting a submenu reports a menu open for feature 108 with root. Selecting root itself
        // reports nothing.
        assertTrue(h.onSubMenuSelected(sub));
        assertTrue(new TaggedHolder(0, new PanelDelegate(window, false)).onSubMenuSelected(root));
        assertTrue(h.onSubMenuSelected(root));
        panel.open = true;
        // Closing either menu closes root's panel 0 and tells the callback once per close.
        h.onPanelClosed(sub, false);
        panel.open = true;
        h.onPanelClosed(root, true);
        assertEquals(Arrays.asList("onMenuOpened 108 true", "onPanelClosed 0 true", "onPanelClosed 0 true"), heard);

        // Once the delegate is destroyed, the callback hears nothing more (the count stays 3), but
        // the panel is still marked closed.
        delegate.destroyed = true;
        panel.open = true;
        assertTrue(h.onSubMenuSelected(root));
        h.onPanelClosed(sub, true);
        assertEquals(3, heard.size());
        assertFalse(panel.open);
    }

    @Test
    public void bitmapSetOnceErrorsPosted() {
        BitmapResult result = new BitmapResult();
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        TaggedHolder h = new TaggedHolder(3, result);
        // Delivering the bitmap counts the latch down to zero. Any later result, even an error,
        // throws.
        h.onBitmapReady(bitmap);
        assertEquals(0, result.latch.getCount());
        assertSame(bitmap, result.bitmap);
        assertEquals("Result has already been set!",
                assertThrows(IllegalStateException.class, () -> h.onError(new Exception())).getMessage());
        BitmapResult failed = new BitmapResult();
        Exception cause = new Exception();
        new TaggedHolder(3, failed).onError(cause);
        // An error result keeps the reported exception as the cause of its own error.
        assertSame(cause, failed.error.getCause());

        List<Object> ran = new ArrayList<>();
        // With kind 17, the error and the update are posted to the main looper. They run in
        // posting order only when the looper idles.
        WorkHandler handler = new WorkHandler(Looper.getMainLooper(), ran::add, () -> ran.add("update"));
        new TaggedHolder(17, handler).onError(cause);
        new TaggedHolder(17, handler).scheduleUpdate();
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(cause, "update"), ran);
    }

    @Test
    public void rewinderRewinds() throws Exception {
        List<Object> buffers = new ArrayList<>();
        // Each call is recorded in order: get(n) records a new byte[n], and any other call records
        // its first argument. Every call returns the first recorded buffer.
        BytePool pool = proxy(BytePool.class, (m, a) -> {
            buffers.add(m.equals("get") ? new byte[(int) a[0]] : a[0]);
            return buffers.get(0);
        });
        // "hello world" padded with zeros to 100000 bytes.
        byte[] data = Arrays.copyOf("hello world".getBytes(), 100000);
        TaggedHolder h = new TaggedHolder(new ByteArrayInputStream(data), pool);
        InputStream first = (InputStream) h.acquire();
        assertEquals("hello", new String(first.readNBytes(5)));
        // acquire keeps returning the same stream, so reads continue where they left off.
        assertSame(first, h.acquire());
        // reading past the lent buffer grows it; close() still hands back the lent one
        assertArrayEquals(data, first.readAllBytes());
        h.close();
        // Exactly one get and one put happen, and the buffer handed back is the one lent.
        assertEquals(2, buffers.size());
        assertSame(buffers.get(0), buffers.get(1));
    }

    @Test
    public void fontQueryPeriodBackend() throws Exception {
        TextView text = new TextView(app);
        new TaggedHolder(0, new TypefaceTarget(text)).onFontLoaded(Typeface.DEFAULT_BOLD);
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());

        TaggedHolder joiner = new TaggedHolder(0, new TextJoiner("&"));
        Map<String, Object> query = new LinkedHashMap<>();
        StringBuilder out = new StringBuilder();
        // An empty iterator appends nothing, not even a separator. The LinkedHashMap keeps the
        // pairs in insertion order, so they join with "&" as "a=1&b=2".
        joiner.appendQuery(out, query.entrySet().iterator());
        query.put("a", 1);
        query.put("b", "2");
        joiner.appendQuery(out, query.entrySet().iterator());
        assertEquals("a=1&b=2", out.toString());

        TrackGroupEntry g1 = new TrackGroupEntry(), g2 = new TrackGroupEntry(), g3 = new TrackGroupEntry();
        StreamWrapper w1 = new StreamWrapper(), w2 = new StreamWrapper();
        w1.trackGroups = new TrackGroupList(g1, g2);
        w2.trackGroups = new TrackGroupList(g3);
        List<String> heard = new ArrayList<>();
        MergedPeriod period = new MergedPeriod(proxy(PeriodCallback.class, (m, a) -> heard.add(m)), w1, w2);
        TaggedHolder merger = new TaggedHolder(0, period);
        // After the first of the two wrappers reports, the merged track groups are still unset.
        // The second report concatenates the groups in wrapper order.
        merger.onPrepared();
        assertNull(period.trackGroups);
        merger.onPrepared();
        TrackGroupList all = period.trackGroups;
        assertEquals(Arrays.asList(g1, g2, g3), Arrays.asList(all.get(0), all.get(1), all.get(2)));
        assertEquals(3, all.length);
        merger.onRelease(w1);
        // The period callback hears onPrepared once for both wrappers, then a continue-loading
        // request when a wrapper is released.
        assertEquals(Arrays.asList("onPrepared", "onContinueLoadingRequested"), heard);

        AnimatedFactoryV2Impl factory = new AnimatedFactoryV2Impl(true);
        Rect bounds = new Rect(0, 0, 4, 4);
        AnimatedBackend one = new TaggedHolder(0, factory).provideBackend(null, bounds);
        // Both holders share the factory's one drawable util, and the downscale flag is copied
        // onto the backend.
        assertSame(factory.mAnimatedDrawableUtil, new TaggedHolder(0, factory).provideBackend(null, bounds).util);
        assertSame(factory.mAnimatedDrawableUtil, one.util);
        assertTrue(one.downscale);
    }

    @Test
    public void authFailureDialogView() {
        List<Runnable> queued = new ArrayList<>();
        int[] failures = {0};
        AuthViewModel vm = new AuthViewModel(() -> failures[0]++);
        vm.clientExecutor = queued::add;
        TextView error = new TextView(app);
        TaggedHolder auth = new TaggedHolder(6, new AuthFragment(app, vm, error));
        // A false result does nothing, so no failure is pending.
        auth.onResultReceived(false);
        assertNull(vm.failurePending);
        vm.awaitingResult = true;
        // While a result is awaited, a true result shows "Not recognised", leaves failurePending
        // at FALSE, and queues the failure on the client executor. Running that queued task counts
        // one failure.
        auth.onResultReceived(true);
        assertEquals("Not recognised", error.getText().toString());
        assertEquals(Boolean.FALSE, vm.failurePending.value);
        queued.get(0).run();
        vm.clientExecutor = null;
        // With no executor, the two calls that follow add only one more failure, and only after
        // the main looper idles.
        auth.onResultReceived(true);
        vm.awaitingResult = false;
        auth.onResultReceived(true);
        assertEquals(1, failures[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failures[0]);

        DialogHostFragment frag = new DialogHostFragment();
        frag.showsDialog = true;
        frag.dialog = new Dialog(app);
        frag.view = new View(app);
        TaggedHolder host = new TaggedHolder(0, frag);
        // A showing dialog with a view gets that view attached. A second call, with the view
        // already attached, throws IllegalStateException.
        host.onResultReceived(new ViewOwner() {});
        assertNotNull(frag.view.getParent());
        assertThrows(IllegalStateException.class, () -> host.onResultReceived(new ViewOwner() {}));
    }

    @Test
    public void permissionsTakeOldestRequest() {
        FragmentRegistry reg = new FragmentRegistry();
        String[] got = new String[1];
        reg.fragmentStore.active.put("known", new Fragment() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                got[0] = requestCode + " " + permissions[0] + " " + grantResults[0];
            }
        });
        reg.launchedFragments.add(new LaunchedFragment("known", 7));
        reg.launchedFragments.add(new LaunchedFragment("gone", 8));
        TaggedHolder h = new TaggedHolder(0, reg);
        Map<String, Boolean> result = Collections.singletonMap("camera", true);
        // The oldest launched request is taken first. Fragment "known" gets code 7, "camera" and
        // grant result 0, leaving "gone" at the front.
        h.onPermissionsResult(result);
        assertEquals("7 camera 0", got[0]);
        assertEquals("gone", reg.launchedFragments.peekFirst().who);
        // The second call logs that "gone" is unknown. The third finds no request left and logs
        // that too, for two logs in all.
        h.onPermissionsResult(result);
        h.onPermissionsResult(result);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FragmentManager");
        assertEquals("Permission request result delivered for unknown Fragment gone", logs.get(0).msg);
        assertTrue(logs.get(1).msg.startsWith("No permissions were requested for "));
        assertEquals(2, logs.size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void stagingArea() {
        TaggedHolder h = new TaggedHolder(20);
        Map<Object, Object> map = (Map<Object, Object>) h.target;
        int[] freed = new int[3];
        UriImageKey key = new UriImageKey("a");
        map.put(key, new StagedImage(new SharedRef("a", () -> freed[0]++)));
        // A lookup returns a copy that shares the stored buffer.
        StagedImage copy = h.getCachedReference(new UriImageKey("a"));
        assertSame("a", copy.bufferRef.get());
        copy.close();
        assertNull(h.getCachedReference(new UriImageKey("b")));
        // A different buffer leaves the entry in place. The asserts then expect buffer "a"
        // released once and the next lookup to return null and empty the map.
        h.removeIfSame(key, new StagedImage(new SharedRef("b", () -> {})));
        assertEquals(1, freed[0]);
        assertEquals(1, map.size());
        assertNull(h.getCachedReference(key));
        assertTrue(map.isEmpty());

        StagedImage second = new StagedImage(new SharedRef("c", () -> freed[1]++));
        map.put(key, second);
        StagedImage sameBuffer = StagedImage.cloneOrNull(second);
        // A copy sharing the stored buffer removes the entry. The buffer is freed once, only after
        // that copy closes.
        h.removeIfSame(key, sameBuffer);
        assertTrue(map.isEmpty());
        sameBuffer.close();
        assertEquals(1, freed[1]);

        map.put(key, new StagedImage(new SharedRef("d", () -> freed[2]++)));
        // removeEntry releases the buffer it removes, and clearAll releases every remaining one,
        // making three releases in total for freed[2].
        h.removeEntry(key);
        assertEquals(1, freed[2]);
        map.put(key, new StagedImage(new SharedRef("e", () -> freed[2]++)));
        map.put(new UriImageKey("y"), new StagedImage(new SharedRef("f", () -> freed[2]++)));
        h.clearAll();
        assertTrue(map.isEmpty());
        assertEquals(3, freed[2]);
    }

    @Test
    public void editTextWatcherSharedFactory() {
        // The factory is a static singleton, so it is cleared before the first EditText creates
        // it.
        WatcherEditableFactory.instance = null;
        EditText first = new EditText(app), second = new EditText(app);
        MultiHelper helper = (MultiHelper) new TaggedHolder(first).target;
        WatcherEditableFactory factory = WatcherEditableFactory.instance;
        new TaggedHolder(second);
        assertNotNull(WatcherEditableFactory.watcherClass);
        // Both EditTexts get the same factory in their private editable-factory field, and the
        // helper's watcher is registered on the first.
        assertSame(factory, ReflectionHelpers.getField(first, "mEditableFactory"));
        assertSame(factory, ReflectionHelpers.getField(second, "mEditableFactory"));
        assertTrue(shadowOf(first).getWatchers().contains(helper.textWatcher));
    }
}
