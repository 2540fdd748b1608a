/*
 * Looks up views for a dialog-hosting fragment, trying the wrapped container first and falling
 * back to the fragment's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FragmentViewHost extends ViewContainer {

    public final DialogHostFragment fragment;
    public final ViewContainer host;

    public FragmentViewHost(DialogHostFragment dialogFragment, ViewContainer container) {
        this.fragment = dialogFragment;
        this.host = container;
    }

    @Override
    public final View findView(int i) {
        ViewContainer container = this.host;
        if (container.hasView()) {
            return container.findView(i);
        }
        // Reached only when the container has no view, and returns null when fragment.dialog is
        // null too.
        Dialog dialog = this.fragment.dialog;
        if (dialog != null) {
            return dialog.findViewById(i);
        }
        return null;
    }

    @Override
    public final boolean hasView() {
        return this.host.hasView() || this.fragment.showsDialog;
    }
}
