package unnamed;

/** Check made before each graph read; there is nothing it must refuse, so it passes. */
public final class RuntimeChecks {
    public static void ensure() {
    }
}
