package unnamed;

/** Maps between playback time and byte position in a stream. */
public interface SeekMapping {
    boolean isSeekable();

    long getDurationUs();

    long getEndPosition();

    PositionPair getSeekPoints(long timeUs);

    long getTimeUs(long position);

    int getFrameCount();
}
