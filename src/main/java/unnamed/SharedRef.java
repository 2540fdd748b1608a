package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A counted handle to a shared object: each clone adds a reference, the last close runs release. */
public final class SharedRef {
    private final Object value;
    private final Runnable release;
    private final AtomicInteger count;
    private boolean closed;

    public SharedRef(Object value, Runnable release) {
        this(value, release, new AtomicInteger(1));
    }

    private SharedRef(Object value, Runnable release, AtomicInteger count) {
        this.value = value;
        this.release = release;
        this.count = count;
    }

    /** A new reference to the same object, or null if ref is null or closed. */
    public static SharedRef cloneOrNull(SharedRef ref) {
        if (ref == null) {
            return null;
        }
        synchronized (ref) {
            if (ref.closed) {
                return null;
            }
            ref.count.incrementAndGet();
            return new SharedRef(ref.value, ref.release, ref.count);
        }
    }

    public Object get() {
        return value;
    }

    public synchronized boolean isValid() {
        return !closed;
    }

    public static void closeSafely(SharedRef ref) {
        if (ref == null) {
            return;
        }
        synchronized (ref) {
            if (ref.closed) {
                return;
            }
            ref.closed = true;
        }
        if (ref.count.decrementAndGet() == 0) {
            ref.release.run();
        }
    }
}
