/*
 * Fallback loader that holds an executor service, a decoder and a content resolver as final
 * fields. DEFAULT is a plain Object, so only its identity tells it apart.
 */
package unnamed;

import android.content.ContentResolver;
import java.util.concurrent.ExecutorService;

/** Falls back to a MediaStore lookup. */
public final class MediaStoreLoader implements FallbackLoader {
    /** Shared default, read by SwitchingProvider. */
    public static final Object DEFAULT = new Object();

    public final ExecutorService executor;
    public final BitmapDecoder decoder;
    public final ContentResolver contentResolver;

    /**
     * Stores the arguments without checks.
     */
    public MediaStoreLoader(ExecutorService executor, BitmapDecoder decoder, ContentResolver contentResolver) {
        this.executor = executor;
        this.decoder = decoder;
        this.contentResolver = contentResolver;
    }
}
