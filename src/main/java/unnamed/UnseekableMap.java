/*
 * Seek map of a stream that cannot seek. Only the duration is stored; every other answer is a
 * fixed value.
 */
package unnamed;

/** Seek map of a stream that cannot seek: every seek goes to its start. */
public final class UnseekableMap implements SeekMapping {
    public final long durationUs;

    public UnseekableMap(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getEndPosition() {
        // -1 is returned for the end position and the frame count.
        return -1L;
    }

    @Override
    public PositionPair getSeekPoints(long timeUs) {
        // Both points are ZERO, so a seek to any time restarts at the beginning.
        return new PositionPair(PlaybackPosition.ZERO, PlaybackPosition.ZERO);
    }

    @Override
    public long getTimeUs(long position) {
        return 0L;
    }

    @Override
    public int getFrameCount() {
        return -1;
    }
}
