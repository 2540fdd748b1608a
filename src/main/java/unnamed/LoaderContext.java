package unnamed;

/** The context loaders run in. */
public interface LoaderContext {
}
