package unnamed;

/** A loader exposed as a data source. */
public final class Source implements Loader {
    public final Loader loader;

    public Source(Loader loader) {
        this.loader = loader;
    }
}
