package unnamed;

import android.util.Log;
import java.util.ArrayDeque;

/** Fragment manager state: the store of fragments and the pending requests, oldest first. */
public final class FragmentRegistry {
    public final FragmentStore fragmentStore = new FragmentStore();
    public final ArrayDeque<LaunchedFragment> launchedFragments = new ArrayDeque<>();

    public static boolean isLoggingEnabled(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
