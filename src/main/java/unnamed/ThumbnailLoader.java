/*
 * Fallback loader holding an executor, a bitmap decoder and a ContentResolver, all fixed at
 * construction, so thumbnails can be decoded off the calling thread.
 */
package unnamed;

import android.content.ContentResolver;
import java.util.concurrent.ExecutorService;

/** Falls back to the thumbnails a content resolver offers. */
public final class ThumbnailLoader implements FallbackLoader {
    public final ExecutorService executor;
    public final BitmapDecoder decoder;
    public final ContentResolver contentResolver;

    public ThumbnailLoader(ExecutorService executor, BitmapDecoder decoder, ContentResolver contentResolver) {
        this.executor = executor;
        this.decoder = decoder;
        this.contentResolver = contentResolver;
    }
}
