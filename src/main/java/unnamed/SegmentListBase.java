/*
 * Base for DASH segment lists. It holds the initialization range, timing values, start number,
 * per-segment duration and an optional timeline, all fixed at construction. Subclasses decide how
 * many segments a period has and which URI range a given segment number maps to, using these
 * fields.
 */
package unnamed;

import java.util.List;

/** A DASH segment list: initialization, timing and the optional SegmentTimeline. */
public abstract class SegmentListBase {
    public final UriRange initialization;
    public final long timescale;
    public final long timeOffset;
    public final long startNumber;
    public final long duration;
    public final List timeline;
    public final long availabilityOffset;
    public final long bufferDepth;
    public final long periodStart;

    public SegmentListBase(UriRange initialization, long timescale, long timeOffset, long startNumber, long duration, List timeline, long availabilityOffset, long bufferDepth, long periodStart) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.timeOffset = timeOffset;
        this.startNumber = startNumber;
        this.duration = duration;
        this.timeline = timeline;
        this.availabilityOffset = availabilityOffset;
        this.bufferDepth = bufferDepth;
        this.periodStart = periodStart;
    }

    /**
     * The same initialization range is returned for every representation; the parameter goes
     * unused unless a subclass overrides this.
     */
    public UriRange getInitialization(MediaRepresentation representation) {
        return initialization;
    }

    /** Number of segments in a period of the given length in microseconds, or -1 if unknown. */
    public abstract long getSegmentCount(long periodDurationUs);

    public abstract UriRange getSegmentUri(SegmentedRepresentation representation, long number);
}
