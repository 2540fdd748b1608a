/*
 * Bundles an executor, a bitmap decoder and an int mode as final fields, each set once by the
 * constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Reads and decodes files on an executor. */
public final class FileLoader implements Loader {
    public final Executor executor;
    public final BitmapDecoder decoder;
    /**
     * Kept as passed, with no range check.
     */
    public final int mode;

    public FileLoader(Executor executor, BitmapDecoder decoder, int mode) {
        this.executor = executor;
        this.decoder = decoder;
        this.mode = mode;
    }
}
