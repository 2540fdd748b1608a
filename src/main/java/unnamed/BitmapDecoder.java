package unnamed;

/** Decodes bytes into bitmaps. */
public interface BitmapDecoder {
}
