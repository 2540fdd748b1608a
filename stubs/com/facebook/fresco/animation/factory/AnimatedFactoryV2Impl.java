// Stand-in for Fresco's animated factory (com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl),
// with only the two fields TaggedHolder reads: the lazily made DrawableUtil, and downscale.
package com.facebook.fresco.animation.factory;

import unnamed.DrawableUtil;

public class AnimatedFactoryV2Impl {
    public DrawableUtil mAnimatedDrawableUtil;
    public boolean mDownscaleFrameToDrawableDimensions;

    public AnimatedFactoryV2Impl(boolean downscale) {
        mDownscaleFrameToDrawableDimensions = downscale;
    }
}
