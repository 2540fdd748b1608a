/*
 * Tests whether text begins with prefix, optionally ignoring case.
 */
package unnamed;

/** Prefix test on strings. */
public final class StringPrefix {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // regionMatches returns false when prefix is longer than text, so no index exception is
        // thrown.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
