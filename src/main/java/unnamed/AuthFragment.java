/*
 * Holds the context, view model and optional error text view of a biometric prompt host.
 * updateErrorText dereferences errorView directly, so callers must first confirm
 * usesFingerprintDialog returns true. getString resolves resource ids through the stored context.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

/** Hosts a biometric prompt; errorView is the legacy fingerprint dialog's error text, or null. */
public final class AuthFragment {
    public final Context context;
    public final AuthViewModel viewModel;
    public final TextView errorView;

    public AuthFragment(Context context, AuthViewModel viewModel, TextView errorView) {
        this.context = context;
        this.viewModel = viewModel;
        this.errorView = errorView;
    }

    public boolean usesFingerprintDialog() {
        return errorView != null;
    }

    /**
     * Throws NullPointerException when errorView is null.
     */
    public void updateErrorText(String text) {
        errorView.setText(text);
    }

    public String getString(int id) {
        return context.getString(id);
    }
}
