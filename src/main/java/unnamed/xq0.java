package unnamed;

/** The lock around every transaction store. */
public final class xq0 {
    public static final Object A = new Object();
}
