package unnamed;

/** Adapts a loader for a consumer in the given mode (0 unless given). */
public final class LoaderAdapter {
    public final Loader loader;
    public final int mode;

    public LoaderAdapter(Loader loader) {
        this(loader, 0);
    }

    public LoaderAdapter(Loader loader, int mode) {
        this.loader = loader;
        this.mode = mode;
    }
}
