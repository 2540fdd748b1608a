/*
 * Robolectric tests for several small types: a cache key, a discarding output stream, a media
 * store row, an exception that requires a context, a coroutine continuation frame, a lifecycle
 * callback helper and a playback position value. Each test builds its own objects and checks
 * equality, thrown exceptions or recorded callbacks, and no state is shared between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmallFilesTest {

    @Test
    public void cacheKeysWithEqualKeysFindOneEntry() {
        Map<CacheKey, String> map = new HashMap<>();
        // Keys with the same string are equal whatever their second argument, so the second put
        // replaces the first, and a lookup with a null second argument still finds "second".
        map.put(new CacheKey("k", () -> 1), "first");
        map.put(new CacheKey("k", () -> 2), "second");
        assertEquals(1, map.size());
        assertEquals("second", map.get(new CacheKey("k", null)));
        assertNotEquals(new CacheKey("k", null), new CacheKey("j", null));
    }

    @Test
    public void nullOutputStreamDiscardsAndChecksRanges() throws Exception {
        NullOutputStream out = new NullOutputStream();
        // Writes within bounds are accepted and discarded; offset 2 with length 3 overruns a
        // 4-byte array, and a negative offset is refused as well.
        out.write(new byte[4], 1, 3);
        out.write(7);
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[4], 2, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[4], -1, 1));
        // A null array throws NullPointerException even when the length is 0.
        assertThrows(NullPointerException.class, () -> out.write(null, 0, 0));
        assertThrows(NullPointerException.class, () -> out.write((byte[]) null));
    }

    @Test
    public void mediaStoreRows() {
        String[] projection = MediaStoreFile.MEDIA_PROJECTION;
        assertEquals(10, projection.length);
        // The last two of the 10 projection columns are "duration" and "is_favorite".
        assertEquals(Arrays.asList("duration", "is_favorite"), Arrays.asList(projection).subList(8, 10));
        MediaStoreFile a = new MediaStoreFile(1, "a.jpg", 5L, 6L, 640, 480, 90, null, 1, 0);
        MediaStoreFile b = new MediaStoreFile(1, "a.jpg", 5L, 6L, 640, 480, 90, null, 1, 0);
        // c differs from a only in the eighth argument, null against 100L, so equality takes that
        // field into account, including the null case.
        MediaStoreFile c = new MediaStoreFile(1, "a.jpg", 5L, 6L, 640, 480, 90, 100L, 1, 0);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
    }

    @Test
    public void resolutionExceptionNeedsContext() {
        assertEquals("no such type", new ResolutionException("no such type", new ResolutionContext() {}).getMessage());
        // A null context is refused when the exception is constructed.
        assertThrows(NullPointerException.class, () -> new ResolutionException("x", null));
    }

    @Test
    public void resumedFrameReentersItsOwner() {
        List<Object> completed = new ArrayList<>();
        Continuation<Object> end = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                completed.add(result);
            }
        };
        List<SuspendContinuation> seen = new ArrayList<>();
        // The task records the frame it is given and returns a string built from frame.result,
        // which shows what the frame held when the task ran.
        SuspendingTask task = frame -> {
            seen.add(frame);
            return "done:" + frame.result;
        };
        SuspendContinuation frame = new SuspendContinuation(task, new ContinuationFrame(end) {
            @Override
            public Object invokeSuspend(Object result) {
                return result;
            }
        });
        // Resuming stores "value" in the frame, runs the task once with that same frame, and hands
        // the task's return value on to the outer continuation.
        frame.resumeWith("value");
        assertEquals(Arrays.asList(frame), seen);
        assertEquals("value", frame.result);
        assertTrue(frame.stateFlags < 0);
        assertEquals(Arrays.asList("done:value"), completed);
    }

    @Test
    public void lifecycleCallbacksSeeTheActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();
        List<String> events = new ArrayList<>();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { events.add("created"); }
            public void onActivityStarted(Activity a) { events.add("started"); }
            public void onActivityResumed(Activity a) { events.add("resumed"); }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        };
        // Each argument is checked for null before anything is registered.
        assertThrows(NullPointerException.class, () -> ActivityLifecycleHelper.registerLifecycleCallbacks(null, callbacks));
        assertThrows(NullPointerException.class, () -> ActivityLifecycleHelper.registerLifecycleCallbacks(activity, null));
        // The callbacks are registered before create, so all three early lifecycle events are
        // recorded, in order.
        ActivityLifecycleHelper.registerLifecycleCallbacks(activity, callbacks);
        controller.create().start().resume();
        assertEquals(Arrays.asList("created", "started", "resumed"), events);
    }

    @Test
    public void playbackPositionText() {
        // toString lists both fields in brackets, and equality compares both timeUs and position.
        assertEquals("[timeUs=5, position=7]", new PlaybackPosition(5, 7).toString());
        assertEquals(new PlaybackPosition(5, 7), new PlaybackPosition(5, 7));
        assertNotEquals(new PlaybackPosition(5, 7), new PlaybackPosition(5, 8));
    }
}
