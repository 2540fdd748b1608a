package unnamed;

/** A loader whose results are cached. */
public final class CachedLoader implements Loader {
    public final Loader inner;

    public CachedLoader(Loader inner) {
        this.inner = inner;
    }
}
