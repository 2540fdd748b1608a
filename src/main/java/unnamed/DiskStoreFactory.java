package unnamed;

/** Builds a disk store, or null when it can't. */
public interface DiskStoreFactory {
    DiskStore buildConfig();
}
