package unnamed;

/** A cache callback of some kind for a holder. */
public final class CacheCallback {
    public final int kind;
    public final TaggedHolder holder;

    public CacheCallback(int kind, TaggedHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }
}
