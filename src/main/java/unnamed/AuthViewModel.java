package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/** State of an authentication: the client, where it is called, and whether a failure is pending. */
public final class AuthViewModel {
    public final AuthClientCallback clientCallback;
    public Executor clientExecutor;
    public boolean awaitingResult;
    public MutableValue failurePending;

    public AuthViewModel(AuthClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    /** Sets the value on the main thread, posting it there from any other thread. */
    public static void updateValue(MutableValue data, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> data.setValue(value));
        }
    }
}
