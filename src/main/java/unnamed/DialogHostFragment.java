package unnamed;

import android.app.Dialog;
import android.view.View;

/** A fragment that can show its view in a dialog; the dialog is null until it is made. */
public class DialogHostFragment {
    public boolean showsDialog;
    public Dialog dialog;
    public View view;

    public View requireView() {
        if (view == null) {
            StateChecks.error("Fragment " + this + " did not return a View");
        }
        return view;
    }
}
