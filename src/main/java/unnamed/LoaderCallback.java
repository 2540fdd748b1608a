package unnamed;

/** Asked by a loadable to let loading continue. */
public interface LoaderCallback {
    void onRelease(Loadable resource);
}
