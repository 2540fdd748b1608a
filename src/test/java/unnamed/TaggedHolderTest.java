package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TaggedHolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static TrackFormat fmt(String mime, String codecs, String lang, String label, int w, int h,
            int channels, int bitrate, int roles) {
        return new TrackFormat(mime, codecs, lang, label, w, h, channels, -1, bitrate, roles);
    }

    private static TrackFormat mime(String mime) {
        return fmt(mime, null, null, null, -1, -1, -1, -1, 0);
    }

    /** A proxy whose calls go to answer, or get false/0/null. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            if (m.getName().equals("equals")) return p == a[0];
            if (m.getName().equals("hashCode")) return System.identityHashCode(p);
            Object r = answer.apply(m.getName(), a);
            Class<?> t = m.getReturnType();
            return r != null || !t.isPrimitive() ? r : t == boolean.class ? (Object) false : (Object) 0;
        });
    }

    @Test
    public void imageTypes() {
        for (String type : new String[] {"webp", "png", "jpeg", "bmp", "heic", "heif", "avif"}) {
            assertEquals(type, 4, TaggedHolder.getImageType(mime("image/" + type)));
        }
        assertEquals(1, TaggedHolder.getImageType(mime("image/gif")));
        assertEquals(0, TaggedHolder.getImageType(mime("video/avc")));
        assertEquals(0, TaggedHolder.getImageType(mime(null)));
    }

    @Test
    public void trackDescriptions() {
        TaggedHolder h = new TaggedHolder(app.getResources());
        assertEquals("Alternate, 1920 × 1080, 2.50 Mbps",
                h.getTrackDescription(fmt("video/avc", null, "en", null, 1920, 1080, 2, 2500000, 2)));
        assertEquals("1280 × 720", h.getTrackDescription(fmt(null, "avc1.64001F", null, null, 1280, 720, -1, -1, 0)));
        assertEquals("German, Supplementary, Commentary, CC, 5.1 surround sound, 0.13 Mbps",
                h.getTrackDescription(fmt("audio/mp4a-latm", null, "de", null, -1, -1, 6, 128000, 4 | 8 | 0x400)));
        String[] channelLabels = {"Mono", "Stereo", "Surround sound", "5.1 surround sound", "7.1 surround sound"};
        int[] channels = {1, 2, 3, 7, 8};
        for (int i = 0; i < channels.length; i++) {
            assertEquals(channelLabels[i], h.getTrackDescription(fmt(null, null, null, null, -1, -1, channels[i], -1, 0)));
        }
        assertEquals("CC", h.getTrackDescription(fmt("audio/opus", null, null, null, -1, -1, 0, -1, 0x40)));
        assertEquals("French", h.getTrackDescription(fmt(null, null, "fr", null, -1, -1, -1, -1, 0)));
        assertEquals("Subs", h.getTrackDescription(fmt("text/vtt", null, null, "Subs", -1, -1, -1, -1, 0)));
        assertEquals("Unknown", h.getTrackDescription(mime(null)));
        assertEquals("Unknown", h.getTrackDescription(fmt(null, null, "  ", null, -1, -1, -1, -1, 0)));
        assertEquals("Unknown (und)", h.getTrackDescription(fmt(null, null, "und", null, -1, -1, -1, -1, 0)));
    }

    @Test
    public void poolKeepsFiveLastInFirstOut() {
        TaggedHolder.sPool = null;
        TaggedHolder.sPoolSize = 0;
        List<TaggedHolder> made = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            made.add(new TaggedHolder(1, false));
            made.get(i).recycle();
        }
        assertEquals(5, TaggedHolder.sPoolSize);
        for (int i = 4; i >= 0; i--) {
            TaggedHolder h = TaggedHolder.obtain();
            assertSame(made.get(i), h);
            assertNull(h.target);
        }
        TaggedHolder fresh = TaggedHolder.obtain();
        assertFalse(made.contains(fresh));
        assertEquals(1, fresh.kind);
    }

    @Test
    public void resolverAndDiskCache() throws Exception {
        TaggedHolder resolver = new TaggedHolder((ResolverOwner) null, item -> ((String) item).length());
        assertEquals(4, resolver.resolveIndex(new KeyedEntry(() -> "abcd")));

        File dir = new File(app.getCacheDir(), "image_manager_disk_cache");
        assertTrue(dir.createNewFile());
        assertNull(new TaggedHolder(app).buildConfig());
        assertTrue(dir.delete());
        DiskLruStore store = (DiskLruStore) new TaggedHolder(app).buildConfig();
        assertEquals(dir, store.directory);
        assertTrue(dir.isDirectory());
        assertEquals(262144000L, store.maxSize);
    }

    @Test
    public void panelsReportToTheWindowCallback() {
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        MenuModel[] self = new MenuModel[1];
        MenuModel root = proxy(MenuModel.class, (m, a) -> m.equals("getRootMenu") ? self[0] : null);
        self[0] = root;
        MenuModel sub = proxy(MenuModel.class, (m, a) -> m.equals("getRootMenu") ? root : null);
        List<String> heard = new ArrayList<>();
        window.setCallback(proxy(Window.Callback.class, (m, a) -> m.startsWith("onPanelClosed")
                || m.startsWith("onMenuOpened") ? heard.add(m + " " + a[0] + " " + (a[1] == root)) : null));
        PanelDelegate delegate = new PanelDelegate(window, true);
        PanelState panel = new PanelState(0, root);
        delegate.panels = new PanelState[] {null, new PanelState(5, sub), panel};
        TaggedHolder h = new TaggedHolder(0, delegate);

        assertTrue(h.onSubMenuSelected(sub));
        assertTrue(new TaggedHolder(0, new PanelDelegate(window, false)).onSubMenuSelected(root));
        assertTrue(h.onSubMenuSelected(root));
        panel.open = true;
        h.onPanelClosed(sub, false);
        assertFalse(panel.open);
        panel.open = true;
        h.onPanelClosed(root, false);
        assertFalse(panel.open);
        panel.open = true;
        h.onPanelClosed(root, true);
        assertEquals(Arrays.asList("onMenuOpened 108 true", "onPanelClosed 0 true", "onPanelClosed 0 true"), heard);

        heard.clear();
        delegate.destroyed = true;
        panel.open = true;
        assertTrue(h.onSubMenuSelected(root));
        h.onPanelClosed(sub, true);
        assertTrue(heard.isEmpty());
        assertFalse(panel.open);
    }

    @Test
    public void bitmapResultIsSetOnceAndErrorsGoToTheHandlerThread() throws Exception {
        BitmapResult result = new BitmapResult();
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        TaggedHolder h = new TaggedHolder(3, result);
        h.onBitmapReady(bitmap);
        assertTrue(result.latch.await(0, TimeUnit.SECONDS));
        assertSame(bitmap, result.bitmap);
        assertEquals("Result has already been set!",
                assertThrows(IllegalStateException.class, () -> h.onError(new Exception())).getMessage());
        assertNull(result.error);

        BitmapResult failed = new BitmapResult();
        Exception cause = new Exception("x");
        new TaggedHolder(3, failed).onError(cause);
        assertSame(cause, failed.error.getCause());
        assertThrows(IllegalStateException.class, () -> new TaggedHolder(3, failed).onBitmapReady(bitmap));

        HandlerThread thread = new HandlerThread("work");
        thread.start();
        Thread[] ranOn = new Thread[2];
        Exception[] got = new Exception[1];
        CountDownLatch done = new CountDownLatch(2);
        WorkHandler handler = new WorkHandler(thread.getLooper(), e -> {
            got[0] = e;
            ranOn[0] = Thread.currentThread();
            done.countDown();
        }, () -> {
            ranOn[1] = Thread.currentThread();
            done.countDown();
        });
        new TaggedHolder(17, handler).onError(cause);
        new TaggedHolder(17, handler).scheduleUpdate();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertSame(cause, got[0]);
        assertSame(thread, ranOn[0]);
        assertSame(thread, ranOn[1]);
        thread.quit();
    }

    @Test
    public void rewinderGivesTheSameStreamFromItsStart() throws Exception {
        List<byte[]> lent = new ArrayList<>();
        List<byte[]> back = new ArrayList<>();
        BytePool pool = new BytePool() {
            public byte[] get(int size) {
                lent.add(new byte[size]);
                return lent.get(lent.size() - 1);
            }

            public void put(byte[] buffer) {
                back.add(buffer);
            }
        };
        TaggedHolder h = new TaggedHolder(new ByteArrayInputStream("hello world".getBytes()), pool);
        InputStream first = (InputStream) h.acquire();
        assertEquals("hello", new String(first.readNBytes(5)));
        InputStream again = (InputStream) h.acquire();
        assertSame(first, again);
        assertEquals("hello world", new String(again.readAllBytes()));
        assertEquals("hello", new String(((InputStream) h.acquire()).readNBytes(5)));
        h.close();
        assertEquals(lent, back);
    }

    @Test
    public void fontQueryPeriodAndBackend() throws Exception {
        TextView text = new TextView(app);
        TaggedHolder font = new TaggedHolder(0, new TypefaceTarget(text));
        font.onFontLoaded(Typeface.DEFAULT_BOLD);
        assertSame(Typeface.DEFAULT_BOLD, text.getTypeface());
        text.setTypeface(Typeface.MONOSPACE);
        font.onFontLoaded(Typeface.DEFAULT_BOLD);
        assertSame(Typeface.MONOSPACE, text.getTypeface());

        TaggedHolder joiner = new TaggedHolder(0, new TextJoiner("&"));
        Map<String, Object> query = new LinkedHashMap<>();
        StringBuilder out = new StringBuilder();
        joiner.appendQuery(out, query.entrySet().iterator());
        assertEquals("", out.toString());
        query.put("a", 1);
        query.put("b", new StringBuilder("2"));
        joiner.appendQuery(out, query.entrySet().iterator());
        assertEquals("a=1&b=2", out.toString());

        TrackGroupEntry g1 = new TrackGroupEntry(), g2 = new TrackGroupEntry(), g3 = new TrackGroupEntry();
        StreamWrapper w1 = new StreamWrapper(), w2 = new StreamWrapper();
        w1.trackGroups = new TrackGroupList(g1, g2);
        w2.trackGroups = new TrackGroupList(g3);
        List<String> heard = new ArrayList<>();
        MergedPeriod period = new MergedPeriod(proxy(PeriodCallback.class, (m, a) -> heard.add(m)), w1, w2);
        TaggedHolder merger = new TaggedHolder(0, period);
        merger.onPrepared();
        assertNull(period.trackGroups);
        merger.onPrepared();
        assertEquals(3, period.trackGroups.length);
        assertSame(g1, period.trackGroups.get(0));
        assertSame(g2, period.trackGroups.get(1));
        assertSame(g3, period.trackGroups.get(2));
        merger.onRelease(w1);
        assertEquals(Arrays.asList("onPrepared", "onContinueLoadingRequested"), heard);

        AnimatedFactoryV2Impl factory = new AnimatedFactoryV2Impl(true);
        TaggedHolder provider = new TaggedHolder(0, factory);
        Rect bounds = new Rect(0, 0, 4, 4);
        AnimatedBackend one = provider.provideBackend(null, bounds);
        AnimatedBackend two = provider.provideBackend(null, bounds);
        assertNotNull(factory.l);
        assertSame(factory.l, one.util);
        assertSame(factory.l, two.util);
        assertSame(bounds, one.bounds);
        assertTrue(one.downscale);
    }

    @Test
    public void authFailureAndDialogView() {
        int[] failures = {0};
        List<Runnable> queued = new ArrayList<>();
        AuthViewModel vm = new AuthViewModel(() -> failures[0]++);
        vm.clientExecutor = queued::add;
        TextView errorText = new TextView(app);
        TaggedHolder auth = new TaggedHolder(6, new AuthFragment(app, vm, errorText));
        auth.onResultReceived(false);
        assertNull(vm.failurePending);
        vm.awaitingResult = true;
        auth.onResultReceived(true);
        assertEquals("Not recognised", errorText.getText().toString());
        assertEquals(Boolean.FALSE, vm.failurePending.value);
        assertEquals(0, failures[0]);
        queued.get(0).run();
        assertEquals(1, failures[0]);
        vm.clientExecutor = null;
        auth.onResultReceived(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failures[0]);
        vm.awaitingResult = false;
        auth.onResultReceived(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, failures[0]);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHostFragment frag = new DialogHostFragment();
        frag.showsDialog = true;
        frag.dialog = new Dialog(activity);
        frag.view = new View(activity);
        TaggedHolder host = new TaggedHolder(0, frag);
        host.onResultReceived(new ViewOwner() {});
        assertNotNull(frag.view.getParent());
        assertEquals("DialogFragment can not be attached to a container view", assertThrows(
                IllegalStateException.class, () -> host.onResultReceived(new ViewOwner() {})).getMessage());
    }

    @Test
    public void permissionResultsConsumeTheOldestRequest() {
        FragmentRegistry registry = new FragmentRegistry();
        registry.fragmentStore.active.put("known", new Object());
        registry.launchedFragments.add(new LaunchedFragment("known"));
        registry.launchedFragments.add(new LaunchedFragment("gone"));
        TaggedHolder h = new TaggedHolder(0, registry);
        Map<String, Boolean> result = Collections.singletonMap("android.permission.CAMERA", true);
        h.onPermissionsResult(result);
        assertEquals("gone", registry.launchedFragments.peekFirst().who);
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").isEmpty());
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
        HashMap<Object, Object> map = (HashMap<Object, Object>) h.target;
        int[] freed = new int[3];
        SharedRef ref = new SharedRef(new byte[1], () -> freed[0]++);
        UriImageKey key = new UriImageKey("content://a");
        StagedImage image = new StagedImage(ref);
        map.put(key, image);
        StagedImage copy = h.getCachedReference(new UriImageKey("content://a"));
        assertNotSame(image, copy);
        assertSame(ref.get(), copy.bufferRef.get());
        copy.close();
        assertNull(h.getCachedReference(new UriImageKey("content://b")));

        h.removeIfSame(key, new StagedImage(new SharedRef(new byte[1], () -> {})));
        assertTrue(map.containsKey(key));
        assertEquals(1, freed[0]);
        assertNull(h.getCachedReference(key));
        assertFalse(map.containsKey(key));

        StagedImage second = new StagedImage(new SharedRef(new byte[1], () -> freed[1]++));
        map.put(key, second);
        StagedImage sameBuffer = StagedImage.cloneOrNull(second);
        h.removeIfSame(key, sameBuffer);
        assertTrue(map.isEmpty());
        assertFalse(StagedImage.isValid(second));
        assertEquals(0, freed[1]);
        sameBuffer.close();
        assertEquals(1, freed[1]);

        map.put(key, new StagedImage(new SharedRef(new byte[1], () -> freed[2]++)));
        h.removeEntry(key);
        assertTrue(map.isEmpty());
        assertEquals(1, freed[2]);
        map.put(key, new StagedImage(new SharedRef(new byte[1], () -> freed[2]++)));
        map.put(new UriImageKey("c"), new StagedImage(new SharedRef(new byte[1], () -> freed[2]++)));
        h.clearAll();
        assertTrue(map.isEmpty());
        assertEquals(3, freed[2]);
    }

    @Test
    public void editTextGetsItsWatcherAndTheSharedFactory() {
        WatcherEditableFactory.instance = null;
        EditText first = new EditText(app), second = new EditText(app);
        TaggedHolder one = new TaggedHolder(first);
        WatcherEditableFactory factory = WatcherEditableFactory.instance;
        TaggedHolder two = new TaggedHolder(second);
        assertSame(factory, WatcherEditableFactory.instance);
        assertNotNull(WatcherEditableFactory.watcherClass);
        assertSame(factory, ReflectionHelpers.getField(first, "mEditableFactory"));
        assertSame(factory, ReflectionHelpers.getField(second, "mEditableFactory"));
        MultiHelper helper = (MultiHelper) one.target;
        assertSame(first, helper.editText);
        assertTrue(shadowOf(first).getWatchers().contains(helper.textWatcher));
        assertTrue(shadowOf(second).getWatchers().contains(((MultiHelper) two.target).textWatcher));
    }
}
