/*
 * getInstance always returns the same instance, created eagerly at class load.
 */
package unnamed;

/** The one time source. */
public final class ClockSource {
    private static final ClockSource INSTANCE = new ClockSource();

    public static ClockSource getInstance() {
        return INSTANCE;
    }
}
