package unnamed;

/** Hooks for image statistics. */
public interface StatsListener {
    void onAttached(Object drawableState);

    void onDetached(Object drawableState);

    void onReceive(Object data);
}
