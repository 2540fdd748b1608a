package unnamed;

import android.graphics.Rect;

/** Draws the frames of an animated result within bounds, downscaled if asked. */
public final class AnimatedBackend {
    public final DrawableUtil util;
    public final AnimatedResult result;
    public final Rect bounds;
    public final boolean downscale;

    public AnimatedBackend(DrawableUtil util, AnimatedResult result, Rect bounds, boolean downscale) {
        this.util = util;
        this.result = result;
        this.bounds = bounds;
        this.downscale = downscale;
    }
}
