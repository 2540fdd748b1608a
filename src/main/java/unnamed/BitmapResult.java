package unnamed;

import android.graphics.Bitmap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/** A one-shot bitmap result: the latch opens once the bitmap or the error is set. */
public final class BitmapResult {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile ExecutionException error;
    public volatile Bitmap bitmap;
}
