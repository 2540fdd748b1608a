package unnamed;

/** A decoded animated image with its metadata. */
public interface AnimatedResult {
}
