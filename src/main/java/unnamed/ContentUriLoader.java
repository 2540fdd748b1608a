/*
 * Bundles the executor, decoder, content resolver and mode given to the constructor into final
 * fields. Each is stored exactly as passed, with no null or range check, so a bad mode only shows
 * up where it is read.
 */
package unnamed;

import android.content.ContentResolver;
import java.util.concurrent.ExecutorService;

/** Opens content URIs through a content resolver and decodes them. */
public final class ContentUriLoader implements Loader {
    public final ExecutorService executor;
    public final BitmapDecoder decoder;
    public final ContentResolver contentResolver;
    public final int mode;

    public ContentUriLoader(ExecutorService executor, BitmapDecoder decoder, ContentResolver contentResolver, int mode) {
        this.executor = executor;
        this.decoder = decoder;
        this.contentResolver = contentResolver;
        this.mode = mode;
    }
}
