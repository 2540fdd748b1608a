/*
 * Bundles a decoder, a loader context, a view container and an int mode as final fields fixed at
 * construction.
 */
package unnamed;

/** Loads for views found through a view container. */
public final class HostLoader implements Loader {
    public final BitmapDecoder decoder;
    public final LoaderContext context;
    public final ViewContainer container;
    /**
     * Kept as passed, with no range check.
     */
    public final int mode;

    public HostLoader(BitmapDecoder decoder, LoaderContext context, ViewContainer container, int mode) {
        this.decoder = decoder;
        this.context = context;
        this.container = container;
        this.mode = mode;
    }
}
