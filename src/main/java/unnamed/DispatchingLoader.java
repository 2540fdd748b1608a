/*
 * Holds one of two setups. Both public constructors delegate to the private one. The first wraps
 * an inner loader with a dispatcher and sets mode to 0 and the executor and resolver to null. The
 * second takes a mode, executor and resolver and leaves inner and dispatcher null.
 */
package unnamed;

import android.content.ContentResolver;
import java.util.concurrent.ExecutorService;

/** Delivers inner's results through a dispatcher, or loads through a content resolver on an executor. */
public final class DispatchingLoader implements Loader {
    public final Loader inner;
    public final Dispatcher dispatcher;
    /**
     * Always 0 when built through the inner-and-dispatcher constructor.
     */
    public final int mode;
    public final ExecutorService executor;
    public final ContentResolver contentResolver;

    public DispatchingLoader(Loader inner, Dispatcher dispatcher) {
        this(inner, dispatcher, 0, null, null);
    }

    public DispatchingLoader(int mode, ExecutorService executor, ContentResolver contentResolver) {
        this(null, null, mode, executor, contentResolver);
    }

    private DispatchingLoader(Loader inner, Dispatcher dispatcher, int mode, ExecutorService executor, ContentResolver contentResolver) {
        this.inner = inner;
        this.dispatcher = dispatcher;
        this.mode = mode;
        this.executor = executor;
        this.contentResolver = contentResolver;
    }
}
