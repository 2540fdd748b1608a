package unnamed;

import android.graphics.Rect;

/** Builds the animation backend for a decoded animated image. */
public interface BackendProvider {
    AnimatedBackend provideBackend(AnimatedResult result, Rect bounds);
}
