package unnamed;

/** Prefix test on strings. */
public final class StringPrefix {
    public static boolean startsWith(String str, String prefix, boolean ignoreCase) {
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
