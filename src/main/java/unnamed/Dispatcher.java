package unnamed;

/** Delivers loaders' results, e.g. on the main thread. */
public interface Dispatcher {
}
