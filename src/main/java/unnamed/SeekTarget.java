package unnamed;

/** Where an extractor asks its caller to seek; the caller hands it in. */
public interface SeekTarget {
}
