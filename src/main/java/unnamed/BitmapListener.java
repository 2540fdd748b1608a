package unnamed;

import android.graphics.Bitmap;

/** Told the bitmap when loading succeeds, the error when it fails. */
public interface BitmapListener extends FailureListener {
    void onBitmapReady(Bitmap bitmap);
}
