package unnamed;

import android.os.Build;

/** The Android platform the code runs on. */
public final class Platform {
    public static final int apiLevel = Build.VERSION.SDK_INT;
}
