/*
 * BufferedInputStream whose internal buffer is borrowed from a BytePool instead of allocated.
 * release() must be called once reading is done so the buffer goes back to the pool.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** A buffered stream over a buffer lent by a pool; release() hands the buffer back. */
public class RewindableStream extends BufferedInputStream {
    private final BytePool pool;
    private byte[] lent;

    public RewindableStream(InputStream in, BytePool pool) {
        // The size of 1 only satisfies the superclass constructor; the next line replaces buf with
        // the pooled array.
        super(in, 1);
        this.pool = pool;
        buf = lent = pool.get(65536);
    }

    @Override
    public synchronized void reset() {
        try {
            // A failed reset, for instance when no mark is set, comes out as an unchecked
            // exception.
            super.reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void release() {
        // The null check makes release repeatable: the array goes back to the pool only once.
        // Clearing buf makes later reads fail instead of touching an array the pool may have lent
        // out again.
        if (lent != null) {
            pool.put(lent);
            lent = null;
            buf = null;
        }
    }
}
