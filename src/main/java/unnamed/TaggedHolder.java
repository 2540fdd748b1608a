/*
 * Bundles many unrelated callback roles into one class. Each constructor records an int kind and
 * stores a role object in the untyped target field, and most methods cast target to the type their
 * role expects, so calling one on a holder built for another role throws ClassCastException. After
 * construction, only onError and onResultReceived read kind. Recycled instances form a static
 * last-in, first-out list threaded through target and guarded by sPoolLock. Other methods build
 * media track labels from Resources, finish a merged period's preparation, complete latch-based
 * bitmap results and manage a HashMap of staged images locked on this.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class TaggedHolder implements BackendProvider, MenuCallback, ValueObserver, FailureListener, BitmapListener,
        ResultCallback, UpdateScheduler, FontCallback, LoaderCallback, StreamRewinder, StatsListener,
        DiskStoreFactory, IndexResolver {

    /**
     * Set once by a constructor; it chooses the branch in onError and onResultReceived.
     */
    public final int kind;
    /**
     * Role-specific payload; while a holder sits in the pool, it instead links to the next pooled
     * holder.
     */
    public Object target;

    // pool of recycled instances
    public static TaggedHolder sPool;
    /**
     * Number of holders currently linked from sPool, capped at 5 by recycle; read and written only
     * under sPoolLock.
     */
    public static int sPoolSize;
    public static final Object sPoolLock = new Object();

    /**
     * Returns FormatSupport.create with first argument 0 for a null or non-image mime type, 4 for
     * an image type this API level handles, and 1 for any other image type; e.g. image/heic gives
     * 4 on API 26 and later but 1 below it.
     */
    public static int getImageType(TrackFormat it) {
        // The null check must come before the switch, because a switch on a null String throws
        // NullPointerException.
        if (it.sampleMimeType == null || !MimeTypeInfo.isImage(it.sampleMimeType)) {return FormatSupport.create(0,0,0,0);}

        switch (it.sampleMimeType) {
            case "image/webp":
            case "image/png":
            case "image/jpeg":
            case "image/bmp":
                return FormatSupport.create(4,0,0,0);
            case "image/heic":
            case "image/heif":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {return FormatSupport.create(4,0,0,0);}
                // Breaking out here, rather than returning, sends heic, heif and avif on older API
                // levels to the final return of 1.
                break;
            case "image/avif":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {return FormatSupport.create(4,0,0,0);}
                break;
        }
        return FormatSupport.create(1,0,0,0);
    }

    /**
     * Pops the head of the pool under the lock and clears its target so the caller gets no stale
     * link; if the pool is empty, it allocates a kind-1 holder whose target is null.
     */
    public static TaggedHolder obtain() {
        synchronized (sPoolLock) {
            if (sPool != null) {
                TaggedHolder m = sPool;
                sPool = (TaggedHolder) m.target;
                m.target = null;
                sPoolSize--;
                return m;
            }
        }
        return new TaggedHolder(1, false);
    }

    // constructor for pooling
    public TaggedHolder(int kind, boolean pooled) {
        // The pooling constructor sets only kind; target stays null until the caller assigns it.
        this.kind = kind;
    }

    /**
     * Kind 5 gets a CopyOnWriteArrayList and kind 20 gets a SizedMap; any other kind gets a node
     * provider that keeps this holder, choosing the V26 class on API 26 (O) and later.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                target = new CopyOnWriteArrayList<>();
                break;
            case 20:
                target = new SizedMap(5, 1.0F, false, 0);
                break;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    target = new NodeProviderV26(this);
                } else {
                    target = new NodeProvider(this);
                }
                break;
        }
    }

    /**
     * Fixes kind at 27; resolveIndex forwards to the delegate stored here.
     */
    public TaggedHolder(ResolverOwner owner, IndexResolver delegate) {
        this.kind = 27;
        target = delegate;
    }

    /**
     * Target must be a MergedPeriod. Each wrapper's preparation calls this once, and only the call
     * that brings pendingPrepareCount to zero or below goes on to publish the combined track
     * groups and notify the callback once.
     */
    public void onPrepared() {
        MergedPeriod period = (MergedPeriod) target;
        // Pre-decrement: with a count of 3, the first two calls return here and the third carries
        // on.
        if (--period.pendingPrepareCount > 0) {
            return;
        }
        int totalTrackGroupCount = 0;
        // The first pass only counts track groups, so the array below can be sized exactly; e.g.
        // wrappers with 2 and 3 groups give 5 slots.
        for (StreamWrapper wrapper : period.wrappers) {
            wrapper.assertPrepared();
            totalTrackGroupCount += wrapper.trackGroups.length;
        }
        TrackGroupEntry[] trackGroupArray = new TrackGroupEntry[totalTrackGroupCount];
        int trackGroupIndex = 0;
        // The second pass copies the groups in wrapper order, so the first wrapper fills indexes 0
        // to 1 and the second fills 2 to 4.
        for (StreamWrapper wrapper : period.wrappers) {
            wrapper.assertPrepared();
            int wrapperTrackGroupCount = wrapper.trackGroups.length;
            for (int j = 0; j < wrapperTrackGroupCount; j++) {
                wrapper.assertPrepared();
                trackGroupArray[trackGroupIndex++] = wrapper.trackGroups.get(j);
            }
        }
        period.trackGroups = new TrackGroupList(trackGroupArray);
        period.callback.onPrepared(period);
    }

    /**
     * Unwraps the KeyedEntry's key value and passes it to the IndexResolver held in target,
     * returning that resolver's answer unchanged.
     */
    @Override
    public int resolveIndex(Object item) {
        KeyedEntry entry = (KeyedEntry) item;
        return ((IndexResolver) target).resolveIndex(entry.key.value());
    }

    /**
     * Returns null when the context has no cache directory, or when the cache subdirectory is
     * missing and mkdirs fails, for instance because a plain file already has that name.
     */
    @Override
    public DiskStore buildConfig() {
        File cacheDir = ((CacheDirSource) target).context.getCacheDir();
        File cacheFile = (cacheDir == null) ? null : new File(cacheDir, "image_manager_disk_cache");
        if (cacheFile == null || !cacheFile.isDirectory() && !cacheFile.mkdirs()) {
            return null;
        }
        final DiskLruStore builder = new DiskLruStore();
        builder.writeLocker = new MultiHelper(13);
        builder.directory = cacheFile; // directory to cache
        // 250 × 1024 × 1024 is a cap of 262,144,000 bytes.
        builder.maxSize = 250L * 1024L * 1024L;
        builder.keyGenerator = new SafeKeyMaker();
        return builder;
    }

    /**
     * Always returns true. Only a root menu on a delegate with an action bar reaches the window
     * callback, which gets onMenuOpened with feature id 108 unless the delegate is destroyed.
     */
    @Override
    public boolean onSubMenuSelected(MenuModel subMenu) {
        final PanelDelegate delegate = (PanelDelegate) target;
        if (subMenu != subMenu.getRootMenu() || !delegate.hasActionBar) {return true;}
        Window.Callback cb = delegate.window.getCallback();
        if (cb != null && !delegate.destroyed) {
            cb.onMenuOpened(108, subMenu);
        }
        return true;
    }

    /**
     * Finds the panel whose menu is the root menu, or the menu itself when it is already the root.
     * For a submenu, it reports the close against the root and then closes the panel with true;
     * otherwise, it closes the panel with isOpen. A null panels array or no match does nothing.
     */
    @Override
    public void onPanelClosed(MenuModel menu, boolean isOpen) {
        final PanelDelegate delegate = (PanelDelegate) target;
        final MenuModel rootMenu = menu.getRootMenu();
        boolean updateMenu = rootMenu != menu;
        final MenuModel ref = updateMenu ? rootMenu : menu;

        PanelState[] panels = delegate.panels;
        final int N = panels != null ? panels.length : 0;
        PanelState panel = null;

        for (int i = 0; i < N; i++) {
            final PanelState p = panels[i];
            if (p != null && p.menu == ref) {
                panel = p;
                break;
            }
        }

        if (panel != null) {
            if (updateMenu) {
                delegate.callOnPanelClosed(panel.featureId, panel, rootMenu);
                delegate.closePanel(panel, true);
            } else {
                delegate.closePanel(panel, isOpen);
            }
        }
    }

    /**
     * Always returns null, whatever the id.
     */
    public NodeInfo createNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Always returns null, whatever the focus type.
     */
    public NodeInfo findFocus(int focus) {
        return null;
    }

    /**
     * Kind 13. The track label methods below cast target to Resources, so they work only on a
     * holder built here.
     */
    public TaggedHolder(Resources res) {
        kind = 13;
        res.getClass(); // NPE
        target = res;
    }

    /**
     * Kind 24; buildConfig reads the context's cache directory from the CacheDirSource stored
     * here.
     */
    public TaggedHolder(Context context) {
        kind = 24;
        target = new CacheDirSource(context, (byte) 0);
    }

    /**
     * Kind 23. The mark is set at the stream's start with a read limit of 5,242,880 bytes (5 MiB),
     * and acquire resets to that mark.
     */
    public TaggedHolder(InputStream in, BytePool allocator) {
        kind = 23;
        RewindableStream bufferedInput = new RewindableStream(in, allocator);
        target = bufferedInput;
        bufferedInput.mark(5242880);
    }

    /**
     * Kind 15. The holder registers a text watcher on the field and installs one editable factory
     * shared by every such holder.
     */
    public TaggedHolder(EditText editText) {
        kind = 15;
        MultiHelper impl = new MultiHelper();
        impl.editText = editText;
        InputTextWatcher listener = new InputTextWatcher(editText);
        impl.textWatcher = listener;
        editText.addTextChangedListener(listener);
        // Double-checked creation: the outer test skips the lock once the factory exists, and the
        // inner test keeps two racing threads from each building one.
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName(
                                "android.text.DynamicLayout$ChangeWatcher", false,
                                WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable e) {
                        // the watcher class stays unset if it can't be loaded
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
        target = impl;
    }

    /**
     * Kind 26; target starts as an empty ArrayList with initial capacity 1.
     */
    public TaggedHolder(ObserverSource ls) {
        kind = 26;
        target = new ArrayList<>(1);
    }

    /**
     * Kind 18. The getClass calls throw NullPointerException for a null config, cache or clock,
     * and checkArgument rejects a maxSize of 0 or below before the BoundedCache is built.
     */
    public TaggedHolder(CacheSizer bitmapCache, CacheConfig keyCacheConfig) {
        kind = 18;
        keyCacheConfig.getClass();
        Checks.checkArgument(keyCacheConfig.maxSize > 0);
        final ClockSource touchManager = ClockSource.getInstance();
        bitmapCache.getClass();
        touchManager.getClass();
        target = new BoundedCache(bitmapCache, keyCacheConfig, touchManager);
        new CacheCallback(24, this);
    }

    /**
     * Stores data as target for whatever kind the caller passes; the methods that later cast
     * target determine which objects are valid.
     */
    public TaggedHolder(int kind, Object data) {
        this.kind = kind;
        target = data;
    }


    /**
     * Kind 17 posts a task carrying the exception to the WorkHandler in target; every other kind
     * completes the BitmapResult in target with the error.
     */
    @Override
    public void onError(Exception e) {
        switch (kind) {
            case 17:
                final Handler h = (WorkHandler) target;
                h.post(new TaggedTask(26, h, e));
                break;
            default:
                onErrorImpl(e);
                break;
        }
    }

    /**
     * Wraps the error in an ExecutionException and stores it before counting down, so a thread
     * returning from the latch's await sees the error. Once the latch reaches zero, any further
     * completion goes to StateChecks.fail instead.
     */
    private void onErrorImpl(Exception e) {
        BitmapResult result = (BitmapResult) target;
        ExecutionException executionException = new ExecutionException(e);
        CountDownLatch countDownLatch = result.latch;
        if (countDownLatch.getCount() != 0) {
            result.error = executionException;
            countDownLatch.countDown();
        } else {
            StateChecks.fail("Result has already been set!");
        }
    }

    /**
     * Each call returns a new AnimatedBackend, but all of them share the one DrawableUtil kept on
     * the factory; the downscale flag is read from the factory on every call.
     */
    @Override
    public AnimatedBackend provideBackend(AnimatedResult result, Rect bounds) {
        AnimatedFactoryV2Impl factory = (AnimatedFactoryV2Impl) target;
        // created lazily and kept on the factory
        DrawableUtil util = factory.mAnimatedDrawableUtil;
        if (util == null) {
            util = new DrawableUtil(14);
            factory.mAnimatedDrawableUtil = util;
        }
        boolean downscale = factory.mDownscaleFrameToDrawableDimensions;
        return new AnimatedBackend(util, result, bounds, downscale);
    }

    /**
     * Releases the buffered stream held in target.
     */
    @Override
    public void close() {
        ((RewindableStream) target).release();
    }

    /**
     * Rewinds the buffered stream to the mark set in the constructor and returns the same stream
     * object on every call.
     */
    @Override
    public Object acquire() {
        RewindableStream buffer = (RewindableStream) target;
        buffer.reset();
        return buffer;
    }

    // no-op; only requires the tracker to be set
    @Override
    public void onAttached(Object drawableState) {
        ImageKey state = (ImageKey) drawableState;
        ((StatsTracker) target).getClass();
    }

    /**
     * Redraws the view, passing false, only when setTypefaceIfChanged reports that the typeface
     * actually changed.
     */
    @Override
    public void onFontLoaded(Typeface typeface) {
        TypefaceTarget view = (TypefaceTarget) target;
        if (view.setTypefaceIfChanged(typeface)) {
            view.update(false);
        }
    }

    // no-op; only requires the tracker to be set
    @Override
    public void onDetached(Object drawableState) {
        ImageKey state = (ImageKey) drawableState;
        ((StatsTracker) target).getClass();
    }

    /**
     * Same completion rule as onErrorImpl: the bitmap is stored before the count down, and a
     * completion after the latch reaches zero goes to StateChecks.fail.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        BitmapResult result = (BitmapResult) target;
        CountDownLatch latch = result.latch;
        if (latch.getCount() != 0) {
            result.bitmap = bitmap;
            latch.countDown();
        } else {
            StateChecks.fail("Result has already been set!");
        }
    }

    /**
     * Once 5 are pooled, further instances are dropped. target is overwritten with the old head,
     * null when the pool is empty.
     */
    public void recycle() {
        synchronized (sPoolLock) {
            // limit how many
            if (sPoolSize < 5) {
                // Pushes onto the head of the pool, so obtain hands out the most recently recycled
                // holder first.
                sPoolSize += 1;
                target = sPool;
                sPool = this;
            }
        }
    }

    // no-op; only requires the tracker to be set
    @Override
    public void onReceive(Object data) {
        ImageKey entry = (ImageKey) data;
        ((StatsTracker) target).getClass();
    }

    /**
     * Kind 6 expects Boolean data for an AuthFragment target; every other kind expects ViewOwner
     * data for a DialogHostFragment target.
     */
    @Override
    public void onResultReceived(Object data) {
        switch (kind) {
            case 6:
                onResultReceivedImpl0((Boolean) data);
                break;
            default:
                onResultReceivedImpl1((ViewOwner) data);
                break;
        }
    }

    /**
     * A false result does nothing, and a null result throws on unboxing. A true result shows the
     * error text only with the fingerprint dialog and notifies the client only when it is waiting,
     * but it always sets failurePending to FALSE.
     */
    private void onResultReceivedImpl0(Boolean success) {
        AuthFragment frag = (AuthFragment) target;
        if (success) {
            if (frag.usesFingerprintDialog()) {
                frag.updateErrorText(frag.getString(2131951810));
            }
            AuthViewModel vm = frag.viewModel;
            if (!vm.awaitingResult) {
                Log.w("BiometricFragment", "Failure not sent to client. Client is not awaiting a result.");
            } else {
                Executor executor = vm.clientExecutor;
                // If the client supplied no executor, a DefaultExecutor runs the notification
                // task.
                if (executor == null) {executor = new DefaultExecutor(1);}
                executor.execute(new TaggedTask(4, frag));
            }
            if (vm.failurePending == null) {
                vm.failurePending = new MutableValue();
            }
            AuthViewModel.updateValue(vm.failurePending, Boolean.FALSE);
        }
    }

    /**
     * Works only when a view exists and the fragment shows a dialog. A view that already has a
     * parent is an error; otherwise, the view becomes the dialog's content when a dialog exists.
     */
    private void onResultReceivedImpl1(ViewOwner view) {
        final DialogHostFragment frag = (DialogHostFragment) target;
        if (view != null && frag.showsDialog) {
            View dialogView = frag.requireView();
            if (dialogView.getParent() == null) {
                if (frag.dialog != null) {
                    if (FragmentRegistry.isLoggingEnabled(Log.DEBUG)) {
                        Log.d("FragmentManager", "DialogFragment " + this
                                + " setting the content view on " + frag.dialog);
                    }
                    frag.dialog.setContentView(dialogView);
                }
            } else {
                StateChecks.error("DialogFragment can not be attached to a container view");
            }
        }
    }

    /**
     * Both arrays come from the same map, the permissions from its key view and the results from
     * its value view; each value must be a Boolean.
     */
    @Override
    public void onPermissionsResult(Object data) {
        // Granted maps to 0 and denied to -1. The oldest pending request is consumed and its
        // fragment gets the result. If there is none, the result is logged and dropped.
        Map results = (Map) data;
        FragmentRegistry registry = (FragmentRegistry) target;
        String[] permissions = (String[]) results.keySet().toArray(new String[0]);
        ArrayList grants = new ArrayList<>(results.values());
        int[] grantResults = new int[grants.size()];
        for (int i = 0; i < grants.size(); i++) {
            grantResults[i] = (Boolean) grants.get(i) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        LaunchedFragment pending = (LaunchedFragment) registry.launchedFragments.pollFirst();
        if (pending == null) {
            Log.w("FragmentManager", "No permissions were requested for "
                    + this);
            return;
        }
        String who = pending.who;
        Fragment found = registry.fragmentStore.findByWho(who);
        if (found == null) {
            Log.w("FragmentManager",
                    "Permission request result delivered for unknown Fragment "
                            + who);
        } else {
            found.onRequestPermissionsResult(pending.requestCode, permissions, grantResults);
        }
    }

    /**
     * Every call posts a fresh task; nothing here merges repeated requests.
     */
    @Override
    public void scheduleUpdate() {
        final WorkHandler h = (WorkHandler) target;
        h.post(new TaggedTask(h, 1));
    }

    /**
     * Always returns false; no command is handled.
     */
    public boolean handleCommand(int command, int value, Bundle data) {
        return false;
    }

    /**
     * Writes key=value pairs with the joiner's separator only between pairs, so there is no
     * trailing separator; e.g. entries a=1 and b=2 with "&" append "a=1&b=2", and an empty
     * iterator appends nothing.
     */
    public void appendQuery(
            StringBuilder builder,
            Iterator iterator) throws IOException {
        TextJoiner joiner = (TextJoiner) target;
        // Always add the first element
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            builder.append(TextJoiner.toText(entry.getKey()));
            builder.append("=");
            builder.append(TextJoiner.toText(entry.getValue()));
            while (iterator.hasNext()) {
                builder.append(joiner.separator);
                entry = (Map.Entry) iterator.next();
                builder.append(TextJoiner.toText(entry.getKey()));
                builder.append("=");
                builder.append(TextJoiner.toText(entry.getValue()));
            }
        }
    }

    /**
     * Whichever wrapper is released, the period in target asks its callback to continue loading.
     */
    @Override
    public void onRelease(Loadable resource) {
        StreamWrapper wrapper = (StreamWrapper) resource;
        final MergedPeriod ref = (MergedPeriod) target;
        ref.callback.onContinueLoadingRequested(ref);
    }

    public String getTrackDescription(TrackFormat it) {
        final Resources resources = (Resources) target;
        String description = "";
        // First part: role flags, resolution or channel count, language and bitrate
        final String channelCountOrResolutionOrLanguageDescription =
                getChannelCountOrAspectRatioAndLanguageDescription(resources, it);
        if (!channelCountOrResolutionOrLanguageDescription.isEmpty()) {
            description = channelCountOrResolutionOrLanguageDescription;
        }
        // Fallback: language code or a generic label
        if (description.isEmpty()) {
            // A language made only of whitespace counts as missing, and the result is the generic
            // label, not the language format.
            if (it.language == null || it.language.trim().isEmpty()) {
                description = resources.getString(2131951796);
            } else {
                description = resources.getString(2131951797, it.language);
            }
        }
        return description;
    }

    /**
     * When the mime type gives no track type (-1), the type is inferred: video codecs give 2 and
     * audio codecs give 1. Otherwise, any known width or height gives 2, and with neither, a known
     * channel count or sample rate gives 1; e.g. width 1920 with height -1 gives 2.
     */
    private String getChannelCountOrAspectRatioAndLanguageDescription(
            Resources resources, TrackFormat it) {
        int trackType = MimeTypeInfo.getTrackType(it.sampleMimeType);
        if (trackType == -1) {
            if (MimeTypeInfo.getVideoMimeType(it.codecs) != null) {
                trackType = 2;
            } else if (MimeTypeInfo.getAudioMimeType(it.codecs) != null) {
                trackType = 1;
            } else {
                if (it.width == -1 && it.height == -1) {
                    if (it.channelCount != -1 || it.sampleRate != -1) {
                        trackType = 1;
                    }
                } else {
                    trackType = 2;
                }
            }
        }
        // Video joins role labels, resolution (only when both dimensions are known) and bitrate;
        // audio joins the language label, channel count and bitrate. Any other type uses the
        // language label alone. Bitrate is shown in millions, so 2,500,000 becomes 2.5.
        final String res = trackType == 2
                ? joinNonEmpty(
                getChannelLabel(it),
                /* resolution
                 *  */ it.width != -1 && it.height != -1
                 ? resources.getString(2131951784, Integer.valueOf(it.width), Integer.valueOf(it.height))
                 : "",
                /* bitrate
                 *  */ it.bitrate != -1
                 ? resources.getString(2131951782, Float.valueOf(it.bitrate / 1000000f))
                 : "")
                : (trackType == 1
                ? joinNonEmpty(
                getLanguageLabel(it),
                /* channelcount
                 *  */ it.channelCount == -1 || it.channelCount < 1
                 ? ""
                 : getChannelCountLabel(resources, it.channelCount),
                /* bitrate
                 *  */ it.bitrate != -1
                 ? resources.getString(2131951782, Float.valueOf(it.bitrate / 1000000f))
                 : "")
                : getLanguageLabel(it));

        return res;
    }

    /**
     * Counts 1, 2 and 8 each get their own string, and 6 and 7 share one; every other count, such
     * as 3, 4, 5 or 9, falls to the default string.
     */
    private String getChannelCountLabel(Resources resources, int channelCount) {
        String labelStringId;
        switch (channelCount) {
            case 1:
                labelStringId = resources.getString(2131951783);
                break;
            case 2:
                labelStringId = resources.getString(2131951792);
                break;
            case 6:
            case 7:
                labelStringId = resources.getString(2131951794);
                break;
            case 8:
                labelStringId = resources.getString(2131951795);
                break;
            default:
                labelStringId = resources.getString(2131951793);
                break;
        }
        return labelStringId;
    }

    /**
     * Despite its name, this builds labels from role flag bits, not channels. Bits 2, 4 and 8 each
     * add a string, and either bit in mask 0x440 adds one more, joined in that order; e.g.
     * roleFlags 6 joins the second and third strings.
     */
    public String getChannelLabel(TrackFormat it) {
        final Resources resources = (Resources) target;

        final int trackRoleFlags = it.roleFlags;
        String roleFlagLabels = "";
        if ((trackRoleFlags & 2) != 0) {
            roleFlagLabels = resources.getString(2131951785);
        }
        if ((trackRoleFlags & 4) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, resources.getString(2131951788));
        }
        if ((trackRoleFlags & 8) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, resources.getString(2131951787));
        }
        if ((trackRoleFlags & 0x440) != 0) {
            roleFlagLabels = joinNonEmpty(roleFlagLabels, resources.getString(2131951786));
        }
        return roleFlagLabels;
    }

    /**
     * Empty and "und" languages are skipped. Otherwise, the language's display name in the default
     * display locale has its first code point uppercased, using offsetByCodePoints so a surrogate
     * pair stays whole. Role labels are then appended, and if the result is still empty, the
     * track's own label, or an empty string, is returned.
     */
    public String getLanguageLabel(TrackFormat it) {
        final String language = it.language;
        String languageLabel = "";
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            final Locale languageLocale = Locale.forLanguageTag(language);
            final Locale defaultLocale = Locale.getDefault(Locale.Category.DISPLAY);
            languageLabel = languageLocale.getDisplayName(defaultLocale);
            if (!TextUtils.isEmpty(languageLabel)) {
                try {
                    int firstCodePointLen = languageLabel.offsetByCodePoints(0, 1);
                    String firstCodePoint = languageLabel.substring(0, firstCodePointLen);
                    languageLabel = firstCodePoint.toUpperCase(defaultLocale)
                            + languageLabel.substring(firstCodePointLen);
                } catch (IndexOutOfBoundsException e) {}
            } else {
                languageLabel = "";
            }
        }
        languageLabel = joinNonEmpty(languageLabel, getChannelLabel(it));
        return languageLabel.isEmpty() ? (TextUtils.isEmpty(it.label) ? "" : it.label) : languageLabel;
    }

    /**
     * Skips empty elements. The first non-empty one becomes the result, and each later one is
     * merged through the format string 2131951781 with (combined, element); e.g. ("", "A", "B")
     * yields that format applied to A and B. A null element throws.
     */
    public String joinNonEmpty(String... elements) {
        final Resources resources = (Resources) target;
        String combined = "";
        for (String element : elements) {
            if (!element.isEmpty()) {
                if (TextUtils.isEmpty(combined)) {
                    combined = element;
                } else {
                    combined = resources.getString(2131951781, combined, element);
                }
            }
        }
        return combined;
    }

    /**
     * A null key throws NullPointerException. Only the map removal runs under the lock; validate
     * and close run outside it, and close runs even when validate throws.
     */
    public void removeEntry(ImageKey key) {
        key.getClass();
        StagedImage removed;
        synchronized (this) {
            removed = (StagedImage) ((HashMap) target).remove(key);
        }
        if (removed == null) {
            return;
        }
        try {
            removed.validate();
        } finally {
            removed.close();
        }
    }

    /**
     * Null arguments throw, and the image must be valid. The clones let the two buffers be
     * compared while both are held, and each clone is closed in finally along with the existing
     * entry, whether or not it was removed. logSize runs only after a removal, because the early
     * return skips it.
     */
    public synchronized void removeIfSame(ImageKey key, StagedImage image) {
        key.getClass();
        image.getClass();
        Checks.checkArgument(StagedImage.isValid(image));
        StagedImage existing = (StagedImage) ((HashMap) target).get(key);
        if (existing == null) {
            return;
        }
        SharedRef oldRef = SharedRef.cloneOrNull(existing.bufferRef);
        SharedRef newRef = SharedRef.cloneOrNull(image.bufferRef);
        try {
            // only remove when both refer to the same buffer
            if (oldRef == null || newRef == null || oldRef.get() != newRef.get()) {
                return;
            }
            ((HashMap) target).remove(key);
        } finally {
            SharedRef.closeSafely(newRef);
            SharedRef.closeSafely(oldRef);
            existing.close();
        }
        logSize();
    }

    /**
     * Copies the values and clears the map under the lock, then closes each non-null image outside
     * it, so no close runs while this holder is locked.
     */
    public void clearAll() {
        ArrayList values;
        synchronized (this) {
            values = new ArrayList<>(((HashMap) target).values());
            ((HashMap) target).clear();
        }
        for (int i = 0; i < values.size(); i++) {
            StagedImage image = (StagedImage) values.get(i);
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Locks this holder, then the entry, so any code that takes both locks must keep that order. A
     * valid entry is returned as a clone; a closed entry is removed, logged and reported as null;
     * a missing key also returns null.
     */
    public StagedImage getCachedReference(UriImageKey key) {
        synchronized (this) {
            HashMap map = (HashMap) target;
            StagedImage existingResource = (StagedImage) map.get(key);
            if (existingResource != null) {
                synchronized (existingResource) {
                    if (StagedImage.isValid(existingResource)) {
                        return StagedImage.cloneOrNull(existingResource);
                    }
                    map.remove(key);
                    DebugLog.warn(
                            TaggedHolder.class,
                            "Found closed reference %d for key %s (%d)",
                            new Object[] {
                                    System.identityHashCode(existingResource),
                                    key.uriString,
                                    System.identityHashCode(key)});
                }
                return null;
            }
            return existingResource;
        }
    }

    /**
     * Logs the current map size at verbose level, under the same lock as the map updates.
     */
    public synchronized void logSize() {
        DebugLog.verbose("Count = %d", ((HashMap) target).size(), TaggedHolder.class);
    }
}
