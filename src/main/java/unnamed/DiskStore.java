package unnamed;

/** A disk cache. */
public interface DiskStore {
}
