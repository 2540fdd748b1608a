package unnamed;

/** Null checks for arguments that must be present. */
public final class NullChecks {
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
