package unnamed;

/** StringBuilder shortcuts. */
public final class StringBuilderUtils {
    /** Appends the value and the closing text, and returns the whole string. */
    public static String appendAndClose(StringBuilder builder, long value, String close) {
        return builder.append(value).append(close).toString();
    }
}
