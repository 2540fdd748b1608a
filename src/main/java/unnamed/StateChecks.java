package unnamed;

/** Throws IllegalStateException for a state that must not occur. */
public final class StateChecks {
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail() {
        throw new IllegalStateException();
    }
}
