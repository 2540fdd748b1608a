package unnamed;

import android.util.Log;
import java.util.Locale;

/** Formats a message and logs it, tagged with the class's simple name. */
public final class DebugLog {
    public static void warn(Class<?> cls, String format, Object[] args) {
        Log.w(cls.getSimpleName(), String.format(Locale.ROOT, format, args));
    }

    public static void verbose(String format, Object arg, Class<?> cls) {
        Log.v(cls.getSimpleName(), String.format(Locale.ROOT, format, arg));
    }
}
