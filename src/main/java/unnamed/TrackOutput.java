package unnamed;

/** Receives one track's format and samples; the caller hands it in. */
public interface TrackOutput {
    void format(TrackFormat format);

    void sampleData(byte[] data, int offset, int length);

    void sampleMetadata(long timeUs, int size);
}
