package unnamed;

/** Helper for animated frames, of a kind. */
public final class DrawableUtil {
    public final int kind;

    public DrawableUtil(int kind) {
        this.kind = kind;
    }
}
