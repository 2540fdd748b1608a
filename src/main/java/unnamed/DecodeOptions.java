package unnamed;

/** Settings for decoding. */
public interface DecodeOptions {
}
