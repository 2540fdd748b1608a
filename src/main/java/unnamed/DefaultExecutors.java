package unnamed;

import java.util.concurrent.ExecutorService;

/** The thread pools loaders run on: disk cache, general I/O and MediaStore queries. */
public final class DefaultExecutors {
    public final ExecutorService diskExecutor;
    public final ExecutorService ioExecutor;
    public final ExecutorService mediaExecutor;

    public DefaultExecutors(ExecutorService diskExecutor, ExecutorService ioExecutor, ExecutorService mediaExecutor) {
        this.diskExecutor = diskExecutor;
        this.ioExecutor = ioExecutor;
        this.mediaExecutor = mediaExecutor;
    }
}
