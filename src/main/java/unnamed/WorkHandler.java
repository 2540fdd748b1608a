package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A Handler that hands re-posted errors to failures and runs update on its looper's thread. */
public class WorkHandler extends Handler {
    public final FailureListener failures;
    public final Runnable update;

    public WorkHandler(Looper looper, FailureListener failures, Runnable update) {
        super(looper);
        this.failures = failures;
        this.update = update;
    }
}
