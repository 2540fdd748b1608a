package unnamed;

import android.widget.EditText;

/** Helper whose kind says its use; the no-argument one holds an EditText and its watcher. */
public final class MultiHelper {
    public final int kind;
    public EditText editText;
    public InputTextWatcher textWatcher;

    public MultiHelper() {
        this(0);
    }

    public MultiHelper(int kind) {
        this.kind = kind;
    }
}
