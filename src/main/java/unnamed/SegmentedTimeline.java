/*
 * Resolves initialization and media segment URIs for a representation from URL templates. It
 * counts segments from an explicit timeline, a last segment number or a duration, in that order of
 * preference.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public final class SegmentedTimeline extends SegmentListBase {

    public final UrlPattern initUrlBuilder;
    public final UrlPattern segmentUrlBuilder;
    /**
     * Holds the endNumber constructor argument, the last segment number; -1 means no last number
     * was given.
     */
    public final long segmentCount;

    public SegmentedTimeline(
        UriRange initialization,
        long timescale,
        long timeOffset,
        long startNumber,
        long endNumber,
        long duration,
        List timeline,
        long availabilityOffset,
        UrlPattern initTemplate,
        UrlPattern segmentTemplate,
        long bufferDepth,
        long periodStart) {
        super(initialization, timescale, timeOffset, startNumber, duration, timeline, availabilityOffset, bufferDepth, periodStart);
        initUrlBuilder = initTemplate;
        segmentUrlBuilder = segmentTemplate;
        segmentCount = endNumber;
    }

    @Override
    public final UriRange getInitialization(MediaRepresentation representation) {
        UrlPattern template = initUrlBuilder;
        if (template != null) {
            TrackFormat format = representation.format;
            // Fills the template with the format's id and bitrate, using 0 for both segment number
            // and time.
            String s = template.build(format.id, 0L, format.bitrate, 0L);
            return new UriRange(0L, s, -1L);
        }
        return initialization;
    }

    @Override
    public final long getSegmentCount(long l) {
        List timeline = this.timeline;
        if (timeline != null) {
            return timeline.size();
        }
        long lastNumber = segmentCount;
        if (lastNumber != -1L) {
            // Numbers are inclusive: startNumber 1 and last number 10 give 10 segments.
            return (lastNumber - startNumber) + 1L;
        }
        if (l != -9223372036854775807L) {
            // BigInteger keeps l * timescale from overflowing a long. The count is the ceiling of
            // l * timescale / (duration * 1000000). Example: l 10000000, timescale 1000 and
            // duration 4000 give 2.5, rounded up to 3.
            BigInteger numerator = BigInteger.valueOf(l).multiply(BigInteger.valueOf(timescale));
            BigInteger denominator = BigInteger.valueOf(duration).multiply(BigInteger.valueOf(1000000L));
            int apiLevel = Platform.apiLevel;
            BigDecimal bd = new BigDecimal(numerator).divide(new BigDecimal(denominator), 0, RoundingMode.CEILING);
            return bd.toBigIntegerExact().longValue();
        }
        // Returns -1 when there is no timeline and no last number, and l equals
        // -9223372036854775807.
        return -1L;
    }

    @Override
    public final UriRange getSegmentUri(SegmentedRepresentation representation, long l) {
        List timeline = this.timeline;
        long startNumber = this.startNumber;
        long time;
        if (timeline != null) {
            // The list is indexed from startNumber, so segment l is entry l - startNumber.
            TimelineEntry segment = (TimelineEntry) timeline.get((int) (l - startNumber));
            time = segment.startTime;
        } else {
            // Without a timeline, segments sit back to back: startNumber 1, l 4 and duration 4000
            // give time 12000.
            time = (l - startNumber) * duration;
        }
        TrackFormat format = representation.format;
        String id = format.id;
        int bitrate = format.bitrate;
        String s = segmentUrlBuilder.build(id, l, bitrate, time);
        return new UriRange(0L, s, -1L);
    }
}
