/*
 * Converts between playback time and byte position for a stream of known duration and data size. A
 * table of 100 entries, indexed by whole percent of duration, gives byte offsets in units of
 * dataSize / 256. Both directions interpolate linearly between neighbouring entries, using 256 as
 * the value past index 99. Without a table, the stream is not seekable: every seek lands just
 * after the first frame, and every position maps to time 0.
 */
package unnamed;

public final class XingSeekMap implements SeekMapping {

    public final long dataStart;
    public final long dataSize;
    public final int frameSize;
    /**
     * Null means not seekable; otherwise, indexes 0 to 99 are read, each in 1/256 units of
     * dataSize.
     */
    public final long[] timeToPositionTable;

    public final long durationUs;
    public final int frameCount;
    public final long endPosition;

    public XingSeekMap(
            long dataStart,
            int frameSize,
            long durationUs,
            int frameCount,
            long dataSize,
            long[] timeToPositionTable) {
        this.dataStart = dataStart;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.frameCount = frameCount;
        this.dataSize = dataSize;
        this.timeToPositionTable = timeToPositionTable;
        // A dataSize of -1 marks an unknown size, and the end position is then -1 too.
        this.endPosition = dataSize != -1L ? dataStart + dataSize : -1L;
    }

    @Override
    public boolean isSeekable() {
        return timeToPositionTable != null;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getEndPosition() {
        return endPosition;
    }

    /**
     * Example: durationUs 10,000,000 and timeUs 2,550,000 give 25.5 percent; with table[25] = 60
     * and table[26] = 70, offsetPercent is 65. For dataSize 25,600, that is 6,500 bytes, so the
     * seek lands at dataStart + 6,500.
     */
    @Override
    public PositionPair getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            PlaybackPosition start = new PlaybackPosition(0L, dataStart + frameSize);
            return new PositionPair(start, start);
        }
        timeUs = MediaUtil.constrain(timeUs, 0L, durationUs);
        double percent = (timeUs * 100.0) / durationUs;
        double offsetPercent;
        if (percent <= 0.0) {
            offsetPercent = 0.0;
        } else if (percent >= 100.0) {
            offsetPercent = 256.0;
        } else {
            int prevIndex = (int) percent;
            long[] table = timeToPositionTable;
            double prevPercent = table[prevIndex];
            // At index 99, there is no next entry, so interpolation runs toward 256, which is the
            // end of the data.
            double nextPercent = (prevIndex == 99) ? 256.0 : table[prevIndex + 1];
            // Linearly interpolate between the percentages of the two surrounding integer percent values.
            offsetPercent = prevPercent + ((percent - prevIndex) * (nextPercent - prevPercent));
        }
        double positionOffset = (1.0d / 256.0) * offsetPercent * dataSize;
        // Clamping keeps the seek at or after the first frame and inside the data.
        long position = MediaUtil.constrain(Math.round(positionOffset), frameSize, dataSize - 1);
        PlaybackPosition seekPosition = new PlaybackPosition(timeUs, dataStart + position);
        return new PositionPair(seekPosition, seekPosition);
    }

    /**
     * Positions at or before dataStart + frameSize give 0. Otherwise, this inverts getSeekPoints:
     * reversing the example there, position dataStart + 6,500 scales to 65 and lands on index 25,
     * between times 2,500,000 and 2,600,000. The ratio is 0.5, so the result is 2,550,000.
     */
    @Override
    public long getTimeUs(long position) {
        long positionOffset = position - dataStart;
        if (!isSeekable() || positionOffset <= frameSize) {
            return 0L;
        }
        double scaledPosition = (positionOffset * 256.0) / dataSize;
        int prevPosition = MediaUtil.binarySearchFloor(timeToPositionTable, (long) scaledPosition, true);
        long prevFrameTimeUs = (durationUs * prevPosition) / 100;
        long prevFramePosition = timeToPositionTable[prevPosition];
        int nextPosition = prevPosition + 1;
        long nextFrameTimeUs = (durationUs * nextPosition) / 100;
        long nextFramePosition =
                prevPosition == 99 ? 256 : timeToPositionTable[nextPosition];
        // Linearly interpolate between the two surrounding table entries.
        long frameTimeDeltaUs = nextFrameTimeUs - prevFrameTimeUs;
        // Equal neighbouring entries would divide by zero, so the ratio falls back to 0 and the
        // earlier time is returned.
        double keyPositionDeltaRatio =
                prevFramePosition == nextFramePosition
                        ? 0.0
                        : (scaledPosition - prevFramePosition) / (nextFramePosition - prevFramePosition);
        return prevFrameTimeUs + Math.round(keyPositionDeltaRatio * frameTimeDeltaUs);
    }

    @Override
    public int getFrameCount() {
        return frameCount;
    }
}
