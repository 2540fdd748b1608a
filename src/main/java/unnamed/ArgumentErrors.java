package unnamed;

/** Throws IllegalArgumentException for a failed requirement. */
public final class ArgumentErrors {
    /** Shared marker object. */
    public static final Object SENTINEL = new Object();

    public static void raise(String message) {
        throw new IllegalArgumentException(message);
    }
}
