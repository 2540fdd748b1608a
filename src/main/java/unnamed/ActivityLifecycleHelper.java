/*
 * Registers the given lifecycle callbacks on the activity itself; the getClass() calls throw
 * NullPointerException early if either argument is null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public abstract class ActivityLifecycleHelper {

    public static final void registerLifecycleCallbacks(Activity activity, Application.ActivityLifecycleCallbacks callback) {
        activity.getClass();
        callback.getClass();
        activity.registerActivityLifecycleCallbacks(callback);
    }
}
