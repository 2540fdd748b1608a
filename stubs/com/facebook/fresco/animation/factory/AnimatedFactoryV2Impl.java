// Stand-in for Fresco's animated factory (com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl),
// with only the two fields TaggedHolder reads: l, the lazily made DrawableUtil, and d, downscale.
package com.facebook.fresco.animation.factory;

import unnamed.DrawableUtil;

public class AnimatedFactoryV2Impl {
    public DrawableUtil l;
    public boolean d;

    public AnimatedFactoryV2Impl(boolean downscale) {
        d = downscale;
    }
}
