package unnamed;

import android.os.Handler;

/** A Runnable whose kind picks what it does with what it holds. */
public final class TaggedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public TaggedTask(int kind, Handler handler, Exception error) {
        this.kind = kind;
        this.target = handler;
        this.data = error;
    }

    public TaggedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.data = null;
    }

    public TaggedTask(WorkHandler handler, int kind) {
        this(kind, handler);
    }

    @Override
    public void run() {
        switch (kind) {
            case 26: // the error, on the handler's thread
                ((WorkHandler) target).failures.onError((Exception) data);
                break;
            case 4: // the auth client hears of the failure
                ((AuthFragment) target).viewModel.clientCallback.onAuthenticationFailed();
                break;
            default: // 1: the handler's update
                ((WorkHandler) target).update.run();
                break;
        }
    }
}
