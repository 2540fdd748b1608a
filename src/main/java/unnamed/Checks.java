/*
 * Throws an IllegalArgumentException without a message when the condition is false.
 */
package unnamed;

/** Argument checks. */
public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
