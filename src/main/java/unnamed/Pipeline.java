package unnamed;

/** A load pipeline over an adapter, caching or not, reporting to a listener. */
public final class Pipeline implements Loader {
    public final LoaderAdapter adapter;
    public final boolean caching;
    public final PipelineListener listener;

    public Pipeline(LoaderAdapter adapter, boolean caching, PipelineListener listener) {
        this.adapter = adapter;
        this.caching = caching;
        this.listener = listener;
    }
}
