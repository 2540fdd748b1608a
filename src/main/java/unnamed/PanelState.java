package unnamed;

/** State of one feature panel of a window. */
public final class PanelState {
    public final int featureId;
    public final MenuModel menu;
    public boolean open;

    public PanelState(int featureId, MenuModel menu) {
        this.featureId = featureId;
        this.menu = menu;
    }
}
