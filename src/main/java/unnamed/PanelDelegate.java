package unnamed;

import android.view.Menu;
import android.view.Window;

/** Keeps a window's feature panels and tells the window's callback when one closes. */
public class PanelDelegate {
    public final Window window;
    public final boolean hasActionBar;
    public boolean destroyed;
    public PanelState[] panels;

    public PanelDelegate(Window window, boolean hasActionBar) {
        this.window = window;
        this.hasActionBar = hasActionBar;
    }

    /** Tells the callback once per open panel, unless destroyed; menu defaults to the panel's. */
    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        if (panel != null) {
            if (!panel.open) {
                return;
            }
            panel.open = false;
            if (menu == null) {
                menu = panel.menu;
            }
        }
        Window.Callback cb = window.getCallback();
        if (cb != null && !destroyed) {
            cb.onPanelClosed(featureId, menu);
        }
    }

    /** Closes the panel, telling the callback first if doCallback. */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback) {
            callOnPanelClosed(panel.featureId, panel, null);
        }
        panel.open = false;
    }
}
