/*
 * A loader that holds an executor service, a content resolver and two flags, all fixed at
 * construction.
 */
package unnamed;

import android.content.ContentResolver;
import java.util.concurrent.ExecutorService;

/** Queries MediaStore on an executor. */
public final class MediaStoreQueryLoader implements Loader {
    public final ExecutorService executor;
    public final ContentResolver contentResolver;
    /**
     * Boxed Booleans, so each flag can also be null, a third state besides true and false.
     */
    public final Boolean firstFlag;
    public final Boolean secondFlag;

    public MediaStoreQueryLoader(ExecutorService executor, ContentResolver contentResolver, Boolean firstFlag, Boolean secondFlag) {
        this.executor = executor;
        this.contentResolver = contentResolver;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
