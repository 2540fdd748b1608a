package unnamed;

/** Key of a cached image. */
public interface ImageKey {
}
