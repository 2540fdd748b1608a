package unnamed;

import android.text.Editable;

/** The editable factory shared by all watched EditTexts, made once. */
public final class WatcherEditableFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile WatcherEditableFactory instance;
    public static Class<?> watcherClass;
}
