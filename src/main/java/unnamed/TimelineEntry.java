package unnamed;

/** One segment of a DASH SegmentTimeline, by its start in timescale units. */
public final class TimelineEntry {
    public final long startTime;

    public TimelineEntry(long startTime) {
        this.startTime = startTime;
    }
}
