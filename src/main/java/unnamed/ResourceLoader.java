/*
 * Loader holding an executor, a bitmap decoder and one image source, either Android Resources or
 * an AssetManager. Each public constructor takes one source and passes null for the other to the
 * private constructor, which is the only place the fields are assigned.
 */
package unnamed;

import android.content.res.AssetManager;
import android.content.res.Resources;
import java.util.concurrent.ExecutorService;

/** Decodes from resources or from assets, whichever it is given. */
public final class ResourceLoader implements Loader {
    public final ExecutorService executor;
    public final BitmapDecoder decoder;
    public final Resources resources;
    public final AssetManager assets;

    public ResourceLoader(ExecutorService executor, BitmapDecoder decoder, Resources resources) {
        // The assets slot is null here; code using this loader must check which source is set.
        this(executor, decoder, resources, null);
    }

    public ResourceLoader(ExecutorService executor, BitmapDecoder decoder, AssetManager assets) {
        this(executor, decoder, null, assets);
    }

    private ResourceLoader(ExecutorService executor, BitmapDecoder decoder, Resources resources, AssetManager assets) {
        this.executor = executor;
        this.decoder = decoder;
        this.resources = resources;
        this.assets = assets;
    }
}
